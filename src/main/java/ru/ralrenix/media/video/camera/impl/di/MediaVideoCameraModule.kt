/*
 * Public Koin entry module that only includes the platform camera bindings.
 */
package ru.ralrenix.media.video.camera.impl.di

import org.koin.core.module.Module
import org.koin.dsl.module

val mediaVideoCameraModule: Module = module {
    includes(platformMediaVideoCameraModule)
}
