@file:JvmName("LocalMediaDeviceKt")

package ru.ralrenix.media.rtc.api

import ru.ralrenix.media.video.api.VideoSource

/** The video source of the first device of [kind], if any. */
public fun List<LocalMediaDevice>.videoOf(kind: MediaKind): VideoSource? =
    firstOrNull { it.kind == kind }?.video

/** Whether any device of [kind] is in the list. */
public fun List<LocalMediaDevice>.publishes(kind: MediaKind): Boolean =
    any { it.kind == kind }
