/*
 * Builds the application's root Koin module, which pulls every platform, media and feature module
 * into one graph and adds the singletons they share. Definitions resolve lazily by type, so their
 * order in the block does not matter, except for the createdAtStart entries, which Koin builds at
 * startup. The file logger is installed as the global Log sink when it is created and swapped back
 * to a platform logger on close. Protocol client, contacts sync and session cleaner are closed
 * through onClose when the container shuts down.
 */
package ru.ralrenix.app.shared.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.createdAtStart
import org.koin.core.module.dsl.onClose
import org.koin.core.module.dsl.withOptions
import org.koin.dsl.module
import ru.ralrenix.app.shared.AppViewModel
import ru.ralrenix.app.shared.call.CallOverLockScreen
import ru.ralrenix.app.shared.call.CallReadinessStore
import ru.ralrenix.app.shared.call.CallScreenLightState
import ru.ralrenix.app.shared.contacts.ContactsFromConversations
import ru.ralrenix.app.shared.database.appDatabaseModule
import ru.ralrenix.app.shared.link.PendingMeetingLink
import ru.ralrenix.app.shared.navigation.BackStackNavigator
import ru.ralrenix.app.shared.navigation.BackStackNavigatorFactory
import ru.ralrenix.app.shared.session.SessionDataCleaner
import ru.ralrenix.core.blobs.di.coreBlobsModule
import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.core.common.FileLogger
import ru.ralrenix.core.common.Log
import ru.ralrenix.core.common.LogHistory
import ru.ralrenix.core.common.Logger
import ru.ralrenix.core.common.PlatformLogger
import ru.ralrenix.core.network.HttpRequester
import ru.ralrenix.core.network.NetworkStatus
import ru.ralrenix.core.network.WsChannel
import ru.ralrenix.core.protocol.ControlSessionRestore
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.feature.auth.api.PendingMeetingNotice
import ru.ralrenix.feature.auth.impl.di.featureAuthModule
import ru.ralrenix.feature.call.personal.impl.di.featureCallPersonalModule
import ru.ralrenix.feature.chats.database.di.chatsDatabaseModule
import ru.ralrenix.feature.chats.impl.di.featureChatsModule
import ru.ralrenix.feature.chats.network.di.chatsNetworkModule
import ru.ralrenix.feature.conference.call.impl.di.featureConferenceCallModule
import ru.ralrenix.feature.conference.create.impl.di.featureConferenceCreateModule
import ru.ralrenix.feature.conference.info.database.di.conferenceInfoDatabaseModule
import ru.ralrenix.feature.conference.info.impl.di.conferenceInfoModule
import ru.ralrenix.feature.conference.info.network.di.conferenceInfoNetworkModule
import ru.ralrenix.feature.conference.join.impl.di.featureConferenceJoinModule
import ru.ralrenix.feature.conference.list.impl.di.featureConferenceListModule
import ru.ralrenix.feature.contacts.database.di.contactsDatabaseModule
import ru.ralrenix.feature.contacts.impl.di.featureContactsModule
import ru.ralrenix.feature.contacts.network.di.contactsNetworkModule
import ru.ralrenix.feature.main.impl.di.featureMainModule
import ru.ralrenix.feature.profile.impl.di.featureProfileModule
import ru.ralrenix.feature.recordings.impl.di.featureRecordingsModule
import ru.ralrenix.media.audio.route.impl.di.mediaAudioRouteModule
import ru.ralrenix.media.callsystem.impl.di.mediaCallSystemModule
import ru.ralrenix.media.rtc.impl.di.mediaRtcModule
import ru.ralrenix.media.video.camera.impl.di.mediaVideoCameraModule
import ru.ralrenix.system.files.logFile
import ru.ralrenix.system.permission.di.systemPermissionModule
import ru.ralrenix.system.storage.di.systemStorageModule

/**
 * Name handed to logFile together with the byte limit below.
 */
private const val LOG_FILE_NAME = "ralrenix.log"
private const val LOG_FILE_MAX_BYTES = 2_097_152L

/**
 * Корневой Koin-модуль приложения.
 *
 * Подключает фича- и платформенные модули и регистрирует общие синглтоны приложения.
 */
val appKoinModule: Module = module {
    // Definitions of the included modules join the same container. Feature code can therefore
    // inject the singletons declared here, and these can inject feature types, because get() is
    // only evaluated when an instance is first requested.
    includes(
        systemStorageModule,
        coreBlobsModule,
        systemPermissionModule,
        mediaAudioRouteModule,
        mediaCallSystemModule,
        mediaRtcModule,
        mediaVideoCameraModule,
        featureMainModule,
        featureAuthModule,
        chatsNetworkModule,
        chatsDatabaseModule,
        featureChatsModule,
        conferenceInfoNetworkModule,
        appDatabaseModule,
        conferenceInfoDatabaseModule,
        conferenceInfoModule,
        featureConferenceListModule,
        featureConferenceJoinModule,
        featureConferenceCreateModule,
        featureConferenceCallModule,
        featureCallPersonalModule,
        contactsNetworkModule,
        contactsDatabaseModule,
        featureContactsModule,
        featureRecordingsModule,
        featureProfileModule,
    )

    // One shared dispatcher set; the file logger reads its io dispatcher from here.
    single<DispatcherProvider> { DispatcherProvider.Default }

    // Each get() is resolved by the type of the matching constructor parameter, so any missing
    // definition fails at first resolution rather than at startup.
    single<CallReadinessStore> { CallReadinessStore(get()) }

    single<CallOverLockScreen> { CallOverLockScreen(get(), get(), get()) }

    single<CallScreenLightState> { CallScreenLightState(get(), get()) }

    // Declared with its concrete type so the alias below can fetch the same instance.
    single<PendingMeetingLink> { PendingMeetingLink() }

    // Тот же экземпляр PendingMeetingLink под узким интерфейсом.
    single<PendingMeetingNotice> { get<PendingMeetingLink>() }

    // Файловый лог ставится глобальным логгером; при закрытии возвращается платформенный.
    single {
        // The SupervisorJob keeps one failed logging coroutine from cancelling the others in this
        // scope. The also call installs the logger globally before Koin returns it.
        FileLogger(
            file = logFile(name = LOG_FILE_NAME, maxBytes = LOG_FILE_MAX_BYTES),
            scope = CoroutineScope(SupervisorJob() + get<DispatcherProvider>().io),
            downstream = PlatformLogger(),
        ).also(Log::install)
    } withOptions {
        // Eager creation makes file logging active from startup even if nothing injects Logger.
        // The two bind calls let Logger and LogHistory both resolve to this same instance.
        createdAtStart()
        bind<Logger>()
        bind<LogHistory>()
        // Installs a fresh PlatformLogger, not the downstream one above, so Log keeps working
        // after the container closes.
        onClose { Log.install(PlatformLogger()) }
    }

    // Без NetworkStatus в графе канал считает сеть всегда доступной.
    single {
        WsChannel.newInstance(
            network = getOrNull<NetworkStatus>() ?: NetworkStatus.AlwaysOn,
        )
    }

    single { HttpRequester.newInstance() }

    single { ControlSessionRestore() }

    // Koin calls onClose with a nullable instance; the safe call skips close when it is null.
    single<ProtocolClient> { ProtocolClient.newInstance(get()) } withOptions {
        onClose { it?.close() }
    }

    single {
        ContactsFromConversations(
            get(),
            get(),
            get(),
            get(),
        )
    } withOptions {
        // Nothing has to inject this type for it to run, because Koin builds it at startup.
        createdAtStart()
        onClose { it?.close() }
    }

    single {
        // Named arguments make each dependency explicit; Koin still resolves each one by its
        // parameter type.
        SessionDataCleaner(
            authStateChanges = get(),
            chats = get(),
            callHistory = get(),
            contacts = get(),
            contactsPreferences = get(),
            dispatchers = get(),
        )
    } withOptions {
        // Built eagerly like the contacts singleton above and closed with the container.
        createdAtStart()
        onClose { it?.close() }
    }

    // The factory and the Navigator below are separate singletons; the Navigator is constructed
    // directly, not through the factory.
    single<Navigator.Factory> { BackStackNavigatorFactory() }
    single<Navigator> { BackStackNavigator() }

    // The constructor reference lets Koin fill every AppViewModel parameter with get(), with one
    // instance per ViewModel owner.
    viewModelOf(::AppViewModel)
}
