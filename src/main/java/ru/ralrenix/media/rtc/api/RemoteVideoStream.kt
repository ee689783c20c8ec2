package ru.ralrenix.media.rtc.api

import ru.ralrenix.media.video.api.VideoSink
import ru.ralrenix.media.video.api.VideoSource

/** One remote video stream in the shared call. */
public data class RemoteVideoStream(
    /** Device id this stream belongs to. */
    public val deviceId: Long,
    /** Id of the remote client the stream belongs to. */
    public val clientId: Long,
    /**
     * [MediaKind.CAMERA] for camera tracks; [MediaKind.SCREEN] for a screen share.
     */
    public val kind: MediaKind,
    /** Video source to feed the renderer. */
    public val source: VideoSource,
) {
    /**
     * Ids are offset by the index, e.g. fake(2) has deviceId 1002 and clientId 102, so fakes with
     * different indexes never share ids.
     */
    public companion object {
        /** Preview/test stream backed by a source that produces no frames. */
        public fun fake(index: Int = 0): RemoteVideoStream = RemoteVideoStream(
            deviceId = 1000L + index,
            clientId = 100L + index,
            kind = MediaKind.CAMERA,
            source = object : VideoSource {
                // Sinks are ignored, so a renderer attached here never receives frames.
                override fun addOutput(sink: VideoSink) = Unit
                override fun removeOutput(sink: VideoSink) = Unit
            },
        )
    }
}
