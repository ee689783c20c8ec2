/*
 * Forwards every frame from the current input to all registered outputs unchanged, through one
 * inner sink subscribed to whichever source is set. The output list is replaced rather than
 * changed in place, so a relay already running walks a stable snapshot.
 */
package ru.ralrenix.media.video.api.internal

import ru.ralrenix.media.video.api.VideoFrame
import ru.ralrenix.media.video.api.VideoProcessor
import ru.ralrenix.media.video.api.VideoSink
import ru.ralrenix.media.video.api.VideoSource

public class DefaultVideoProcessor : VideoProcessor {
    @Volatile private var input: VideoSource? = null
    @Volatile private var outputs: List<VideoSink> = emptyList()

    private val inputSink = VideoSink { frame -> relay(frame) }

    override fun setInput(source: VideoSource?) {
        // Detach from the old input first so it stops sending frames through here.
        input?.removeOutput(inputSink)
        input = source
        source?.addOutput(inputSink)
    }

    override fun addOutput(sink: VideoSink) {
        outputs = outputs + sink
    }

    override fun removeOutput(sink: VideoSink) {
        outputs = outputs - sink
    }

    private fun relay(frame: VideoFrame) {
        outputs.forEach { it.onFrame(frame) }
    }
}
