/*
 * Binds CameraSource to AndroidCameraSource as one lazily created Koin singleton for Android.
 */
package ru.ralrenix.media.video.camera.impl.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

import ru.ralrenix.media.video.camera.api.CameraSource
import ru.ralrenix.media.video.camera.impl.internal.AndroidCameraSource

internal val platformMediaVideoCameraModule: Module = module {
    single<CameraSource> {
        // The application context keeps the singleton free of any Activity; dispatchers resolve
        // from Koin on first creation.
        AndroidCameraSource(
            context = androidContext().applicationContext,
            dispatchers = get(),
        )
    }
}
