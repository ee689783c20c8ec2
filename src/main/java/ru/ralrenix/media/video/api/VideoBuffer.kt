package ru.ralrenix.media.video.api

/** Абстракция пиксельного буфера. */
public interface VideoBuffer {
    /**
     * Dimensions of the buffer itself; VideoFrame carries rotation separately.
     */
    public val width: Int
    public val height: Int
}
