package ru.ralrenix.feature.contacts.database.di

import org.koin.dsl.module
import ru.ralrenix.core.protocol.AvatarHashManifest
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.contacts.api.datasource.ContactsLocalDataSource
import ru.ralrenix.feature.contacts.database.ContactsAvatarHashManifest
import ru.ralrenix.feature.contacts.database.ContactsDao
import ru.ralrenix.feature.contacts.database.ContactsLocalDataSourceImpl

/**
 * Wires contacts-feature data-layer bindings:
 *  - [ContactsLocalDataSource] — contacts DB accessor, derives `selfId` from the
 *    [Session][ru.ralrenix.feature.auth.api.Session] stream of [AuthStateChangesUseCase].
 *  - [AvatarHashManifest] — backed by [ContactsAvatarHashManifest] over the contacts DAO.
 */
val contactsDatabaseModule = module {
    single<ContactsLocalDataSource> {
        val authStateChanges: AuthStateChangesUseCase = get()
        val dao: ContactsDao = get()
        // authStateChanges() runs once, when this singleton is first built. The flow is only
        // wrapped here, so sessions are read when the data source collects it.
        ContactsLocalDataSourceImpl(
            dao = dao,
            selfId = UserIdFlow(authStateChanges()),
        )
    }
    // Resolves ContactsDao from the same container, with no dependency on the auth session.
    single<AvatarHashManifest> { ContactsAvatarHashManifest(get<ContactsDao>()) }
}
