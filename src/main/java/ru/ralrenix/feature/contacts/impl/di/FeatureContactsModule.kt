package ru.ralrenix.feature.contacts.impl.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.createdAtStart
import org.koin.core.module.dsl.onClose
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.withOptions
import org.koin.dsl.module
import org.koin.dsl.navigation3.navigation
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.feature.contacts.api.ContactsAutoAdd
import ru.ralrenix.feature.contacts.api.ContactsPreferences
import ru.ralrenix.feature.contacts.api.FeatureContactCardRoute
import ru.ralrenix.feature.contacts.api.FeatureContactPickerRoute
import ru.ralrenix.feature.contacts.api.FeatureContactsRoute
import ru.ralrenix.feature.contacts.api.datasource.ContactsDataSource
import ru.ralrenix.feature.contacts.impl.data.ContactsExpansionStore
import ru.ralrenix.feature.contacts.impl.data.ContactsSyncCoordinator
import ru.ralrenix.feature.contacts.impl.data.PrivateGroupCreator
import ru.ralrenix.feature.contacts.impl.presentation.ContactsViewModel
import ru.ralrenix.feature.contacts.impl.presentation.card.ContactCardViewModel
import ru.ralrenix.feature.contacts.impl.presentation.picker.ContactPickerViewModel

/**
 * Koin-модуль `:feature:contacts`.
 *
 * [ContactsSyncCoordinator] создаётся при старте и служит единым экземпляром для
 * [ContactsDataSource], [ContactsAutoAdd] и [PrivateGroupCreator].
 * [ContactsExpansionStore] одновременно предоставляет [ContactsPreferences].
 */
val featureContactsModule: Module = module {
    // Координатор синхронизации контактов: создаётся при старте, закрывается вместе с модулем.
    single {
        // connectionState is read from ProtocolClient once, while the coordinator is built.
        // Because of createdAtStart, ProtocolClient and the other dependencies must already be
        // resolvable when Koin starts, not when contacts are first opened. The three interface
        // bindings below return this same instance and have no onClose of their own, so the
        // coordinator is closed only once, here.
        ContactsSyncCoordinator(
            remote = get(),
            local = get(),
            authStateChanges = get(),
            connectionState = get<ProtocolClient>().connectionState,
            dispatchers = get(),
        )
    }.withOptions {
        createdAtStart()
        onClose { it?.close() }
    }

    // Публичный DS-контракт — тот же экземпляр координатора.
    single<ContactsDataSource> { get<ContactsSyncCoordinator>() }

    // Автодобавление контактов — тот же экземпляр координатора.
    single<ContactsAutoAdd> { get<ContactsSyncCoordinator>() }

    // Создание приватных групп — тот же экземпляр координатора.
    single<PrivateGroupCreator> { get<ContactsSyncCoordinator>() }

    // Хранилище раскрытия списка контактов; закрывается вместе с модулем.
    single { ContactsExpansionStore(storageFactoryProvider = get(), authStateChanges = get(), dispatchers = get()) }
        .withOptions { onClose { it?.close() } }

    // [ContactsPreferences] реализует тот же [ContactsExpansionStore].
    single<ContactsPreferences> { get<ContactsExpansionStore>() }

    // Экран списка контактов.
    viewModel { ContactsViewModel(contacts = get(), expansionStore = get<ContactsExpansionStore>(), privateGroups = get<PrivateGroupCreator>(), authStateChanges = get(), protocolClient = get()) }

    // Карточка контакта: идентификатор контакта передаётся параметром.
    viewModel { params ->
        ContactCardViewModel(
            contactId = params.get(),
            contacts = get(),
            conferences = get(),
            chats = get(),
            authStateChanges = get(),
            protocolClient = get(),
        )
    }

    // Навигация: список контактов и карточка контакта.
    navigation<FeatureContactsRoute>(definition = contactsRouteLambda)
    navigation<FeatureContactCardRoute>(definition = contactCardRouteLambda)

    // Выбор контактов: исключаемые id передаются параметром-списком.
    viewModel { params ->
        ContactPickerViewModel(
            excludeIds = params.get<List<Long>>().toSet(),
            contacts = get(),
        )
    }
    // The picker view model needs a List<Long> passed as a parameter. Without it, or with a
    // parameter of another type, resolution fails. Duplicate ids collapse in toSet, and an
    // empty list excludes nothing.
    navigation<FeatureContactPickerRoute>(definition = contactPickerRouteLambda)
}
