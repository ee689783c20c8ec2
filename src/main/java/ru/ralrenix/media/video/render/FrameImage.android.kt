/*
 * Turns a video frame into a Compose ImageBitmap by wrapping the bitmap held by a
 * BitmapVideoBuffer.
 */
package ru.ralrenix.media.video.render

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import ru.ralrenix.media.video.api.BitmapVideoBuffer
import ru.ralrenix.media.video.api.VideoFrame

internal fun VideoFrame.toImageBitmap(): ImageBitmap {
    val source = buffer
    // Any other buffer type throws IllegalStateException naming its class.
    val bmp = (source as? BitmapVideoBuffer)
        ?: error("Unsupported VideoBuffer: ${source::class.simpleName}")
    return bmp.bitmap.asImageBitmap()
}
