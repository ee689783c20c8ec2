/*
 * Sets up dependency injection for database tests: it stops any Koin left running, deletes the
 * database file and starts Koin with the app's database modules. A small module supplies the
 * application context, the default dispatchers and an auth source that always reports the fake
 * session. Tests call `startDatabaseKoin` before each test and `stopDatabaseKoin` after it; the
 * stop closes `AppDatabase` before it shuts Koin down.
 */
package ru.ralrenix.app.shared.database

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.auth.api.Session
import ru.ralrenix.feature.chats.database.di.chatsDatabaseModule
import ru.ralrenix.feature.conference.info.database.di.conferenceInfoDatabaseModule
import ru.ralrenix.feature.contacts.database.di.contactsDatabaseModule

/** The account the database tests are signed in as. */
val SELF: Long = Session.fake().userId

/**
 * Starts Koin with the app's database modules over a fresh database file, signed in as [SELF].
 */
fun startDatabaseKoin(): Koin {
    // Koin refuses to start while another instance is running, so a context left by an earlier
    // test is stopped first.
    stopKoin()
    val app = RuntimeEnvironment.getApplication()
    // Deleting the file means every test starts with empty tables.
    app.deleteDatabase("ralrenix.db")
    // Nothing updates this flow, so `SELF` stays signed in for the whole test.
    val session = MutableStateFlow<Session?>(Session.fake())
    return startKoin {
        modules(
            module {
                single<Context> { app }
                single { DispatcherProvider.Default }
                single<AuthStateChangesUseCase> {
                    object : AuthStateChangesUseCase {
                        override fun invoke(): StateFlow<Session?> = session
                    }
                }
            },
            appDatabaseModule,
            chatsDatabaseModule,
            contactsDatabaseModule,
            conferenceInfoDatabaseModule,
        )
    }.koin
}

fun stopDatabaseKoin() {
    // Closes the database before Koin lets go of it, so the file is not left open when the next
    // setup deletes it.
    GlobalContext.get().get<AppDatabase>().close()
    stopKoin()
}
