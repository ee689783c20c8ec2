@file:JvmName("RemoteVideoStreamKt")

package ru.ralrenix.media.rtc.api

import ru.ralrenix.media.video.api.VideoSource

/**
 * The video source for [clientId], if any: among that client's non-screen streams, the one
 * with the highest device id.
 */
public fun List<RemoteVideoStream>.videoFor(clientId: Long): VideoSource? =
    filter { it.clientId == clientId && it.kind != MediaKind.SCREEN }
        .maxByOrNull { it.deviceId }
        ?.source

/** The screen-share stream with the highest device id, if any. */
public fun List<RemoteVideoStream>.screenShare(): RemoteVideoStream? =
    filter { it.kind == MediaKind.SCREEN }.maxByOrNull { it.deviceId }
