/*
 * Registers one DefaultConferenceSessionController in Koin, built from seven injected
 * collaborators. The same instance is exposed under five session interfaces, so callers that
 * inject any of them share one conference state.
 */
package ru.ralrenix.media.rtc.impl.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.withOptions
import org.koin.dsl.module
import ru.ralrenix.media.rtc.api.ConferenceRoster
import ru.ralrenix.media.rtc.api.ConferenceSession
import ru.ralrenix.media.rtc.api.ConferenceSessionController
import ru.ralrenix.media.rtc.api.LocalMediaController
import ru.ralrenix.media.rtc.api.RemoteMedia
import ru.ralrenix.media.rtc.impl.internal.session.DefaultConferenceSessionController

/**
 * One conference session for the whole app, under every interface its callers inject.
 *
 * Takes the app's single ControlSessionRestore (the restore rule reads what the sign-in recorded)
 * and the call audio routing and call system of the media modules.
 */
val mediaRtcModule: Module = module {
    single {
        DefaultConferenceSessionController(
            protocol = get(),
            authStateChanges = get(),
            dispatchers = get(),
            callSystem = get(),
            callAudio = get(),
            audioRouting = get(),
            restore = get(),
        )
    } withOptions {
        // single registers only under the concrete type, so without these binds a get of
        // ConferenceSession or the other interfaces would not resolve.
        bind<ConferenceSessionController>()
        bind<ConferenceSession>()
        bind<LocalMediaController>()
        bind<ConferenceRoster>()
        bind<RemoteMedia>()
    }
}
