/*
 * Koin module that provides the call audio routing singleton: it pulls in the platform bindings,
 * then builds DefaultCallAudioRouting from an AudioRouteController and a coroutine scope it
 * creates itself.
 */
package ru.ralrenix.media.audio.route.impl.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.media.audio.route.api.AudioRouteController
import ru.ralrenix.media.audio.route.api.CallAudioRouting
import ru.ralrenix.media.audio.route.impl.internal.DefaultCallAudioRouting

val mediaAudioRouteModule: Module = module {
    includes(platformMediaAudioRouteModule)

    single<CallAudioRouting> {
        val dispatcherProvider = get<DispatcherProvider>()
        // The scope uses the main dispatcher and a SupervisorJob, so one failed child coroutine
        // does not cancel the others.
        DefaultCallAudioRouting(
            routes = get<AudioRouteController>(),
            scope = CoroutineScope(SupervisorJob() + dispatcherProvider.main),
        )
    }
}
