/*
 * The single-method callback that receives each frame a source pushes.
 */
package ru.ralrenix.media.video.api

/** Приёмник кадров. */
public fun interface VideoSink {
    public fun onFrame(frame: VideoFrame)
}
