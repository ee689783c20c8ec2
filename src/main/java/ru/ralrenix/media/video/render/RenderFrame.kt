/*
 * Pairs a video frame with its converted ImageBitmap, its width, height and rotation for drawing.
 */
package ru.ralrenix.media.video.render

import androidx.compose.ui.graphics.ImageBitmap
import ru.ralrenix.media.video.api.Rotation
import ru.ralrenix.media.video.api.VideoFrame

internal class RenderFrame(
    val image: ImageBitmap,
    val frame: VideoFrame,
    val width: Int,
    val height: Int,
    val rotation: Rotation,
)
