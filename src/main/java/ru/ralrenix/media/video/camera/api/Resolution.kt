/*
 * Holds a pixel width and height with VGA and HD presets; fake returns HD for even indices and VGA
 * for odd.
 */
package ru.ralrenix.media.video.camera.api

/** Публичное разрешение без CameraX-типов. */
public data class Resolution(
    public val width: Int,
    public val height: Int,
) {
    public companion object {
        public val VGA: Resolution = Resolution(640, 480)
        public val HD: Resolution = Resolution(1280, 720)

        public fun fake(index: Int = 0): Resolution = if (index % 2 == 0) HD else VGA
    }
}
