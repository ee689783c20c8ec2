package ru.ralrenix.media.video.api

/**
 * Источник кадров графа видео. Контракт без `suspend`.
 */
public interface VideoSource {
    /**
     * In DefaultVideoProcessor, adding a sink twice makes it receive each frame twice.
     */
    public fun addOutput(sink: VideoSink)

    public fun removeOutput(sink: VideoSink)
}
