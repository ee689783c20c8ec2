/*
 * Wraps an Android Bitmap as a VideoBuffer; width and height are read from the bitmap on each
 * access.
 */
package ru.ralrenix.media.video.api

import android.graphics.Bitmap

/** Пиксельный буфер поверх [Bitmap]. */
public class BitmapVideoBuffer(public val bitmap: Bitmap) : VideoBuffer {
    override val width: Int
        get() = bitmap.width
    override val height: Int
        get() = bitmap.height
}
