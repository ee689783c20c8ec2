package ru.ralrenix.media.video.api

import java.util.concurrent.atomic.AtomicInteger

/**
 * Refcounted-кадр видео. [buffer] — абстракция пиксельного буфера ([VideoBuffer]); [timestampNs] — время
 * кадра в наносекундах.
 *
 * [release] уменьшает refcount и вызывает [onRelease] только на последнем release.
 */
public class VideoFrame(
    public val buffer: VideoBuffer,
    public val timestampNs: Long,
    public val rotation: Rotation = Rotation.ROTATION_0,
    private val onRelease: (() -> Unit)? = null,
) {
    /**
     * Starts at 1 for the creator's reference.
     */
    private val refCount = AtomicInteger(1)

    public fun retain() {
        refCount.getAndAdd(1)
    }

    public fun release() {
        // Only the release taking the count from 1 to 0 runs onRelease; later calls never do.
        if (refCount.getAndAdd(-1) == 1) onRelease?.invoke()
    }
}
