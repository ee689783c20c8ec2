package ru.ralrenix.media.rtc.api

import ru.ralrenix.media.video.api.VideoSource

/**
 * A locally published media device.
 */
public data class LocalMediaDevice(
    /** The media kind this device publishes. */
    public val kind: MediaKind,
    /**
     * Video source of the published device, if any; null when the device has no video.
     */
    public val video: VideoSource? = null,
) {
    /**
     * fake(0) gives a microphone and any other index, negative included, gives a camera; neither
     * has a video source.
     */
    public companion object {
        /** Preview/test device: a microphone for index 0, otherwise a camera, without video. */
        public fun fake(index: Int = 0): LocalMediaDevice = LocalMediaDevice(
            kind = if (index == 0) MediaKind.MICROPHONE else MediaKind.CAMERA,
        )
    }
}
