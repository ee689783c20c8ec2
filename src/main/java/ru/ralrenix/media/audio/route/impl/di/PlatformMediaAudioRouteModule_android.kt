/*
 * Android Koin bindings for audio routing: an AudioRouteController singleton under a named
 * qualifier and an unqualified CallAudioSession singleton, each built from the application
 * context.
 */
package ru.ralrenix.media.audio.route.impl.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.ralrenix.media.audio.route.api.AudioRouteController
import ru.ralrenix.media.audio.route.api.CallAudioSession
import ru.ralrenix.media.audio.route.impl.internal.AndroidAudioRouteController
import ru.ralrenix.media.audio.route.impl.internal.AndroidCallAudioSession

val platformMediaAudioRouteModule: Module = module {
    // Koin keys this binding by the qualifier, so a lookup must pass the same name to get this
    // instance.
    single<AudioRouteController>(qualifier = named("platform-audio-route")) {
        AndroidAudioRouteController(
            context = androidContext().applicationContext,
        )
    }

    // Passing applicationContext lets the long-lived singleton keep the app-wide context rather
    // than a shorter-lived one.
    single<CallAudioSession> {
        AndroidCallAudioSession(
            context = androidContext().applicationContext,
        )
    }
}
