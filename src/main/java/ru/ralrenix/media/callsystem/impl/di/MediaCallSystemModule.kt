package ru.ralrenix.media.callsystem.impl.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.media.audio.route.api.AudioRouteController
import ru.ralrenix.media.callsystem.api.CallSystem
import ru.ralrenix.media.callsystem.impl.internal.CallAwareAudioRouteController

/**
 * Includes the platform call-system module and binds a [call-aware audio route
 * controller][ru.ralrenix.media.callsystem.impl.internal.CallAwareAudioRouteController]
 * that decorates the platform [AudioRouteController] (qualified `platform-audio-route`)
 * together with the [CallSystem].
 *
 * Requires the core-common DispatcherProvider to be registered.
 */
val mediaCallSystemModule: Module = module {
    // Supplies the CallSystem that get() resolves below.
    includes(platformMediaCallSystemModule)
    // Requires a platform controller qualified "platform-audio-route"; otherwise resolving this
    // binding fails.
    single<AudioRouteController> {
        val dispatchers = get<DispatcherProvider>()
        // One scope for the singleton's lifetime; SupervisorJob keeps a failed child from
        // cancelling the rest.
        CallAwareAudioRouteController(
            platform = get(named("platform-audio-route")),
            callSystem = get(),
            scope = CoroutineScope(SupervisorJob() + dispatchers.default),
        )
    }
}
