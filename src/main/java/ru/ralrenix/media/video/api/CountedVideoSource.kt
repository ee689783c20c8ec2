package ru.ralrenix.media.video.api

/**
 * Счетчик прошедших через источник кадров — диагностика пайплайна.
 */
public interface CountedVideoSource : VideoSource {
    /** Число доставленных кадров. */
    public val deliveredFrames: Long
}
