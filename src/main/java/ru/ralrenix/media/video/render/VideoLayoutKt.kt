/*
 * Computes the rotation and scale for drawing a frame into a view. The frame's size is first
 * turned by the rotation, then the scale type picks a per-axis or uniform scale.
 */
@file:JvmName("VideoLayoutKt")

package ru.ralrenix.media.video.render

import kotlin.math.max
import kotlin.math.min
import ru.ralrenix.media.video.api.Rotation

public fun videoLayout(
    frameWidth: Int,
    frameHeight: Int,
    viewWidth: Float,
    viewHeight: Float,
    rotation: Rotation,
    scaleType: VideoScaleType,
    mirror: Boolean,
): VideoLayout {
    val degrees = rotation.degrees.toFloat()
    // Zero or negative sizes would give division by zero, so the layout keeps rotation and mirror
    // with unit scale.
    if (frameWidth <= 0 || frameHeight <= 0 || viewWidth <= 0f || viewHeight <= 0f) {
        return VideoLayout(degrees, 1f, 1f, mirror)
    }
    // A quarter turn swaps the axes, so a 640x480 frame at 90 degrees covers 480x640.
    val swapped = rotation == Rotation.ROTATION_90 || rotation == Rotation.ROTATION_270
    val contentW = (if (swapped) frameHeight else frameWidth).toFloat()
    val contentH = (if (swapped) frameWidth else frameHeight).toFloat()
    val scaleX = viewWidth / contentW
    val scaleY = viewHeight / contentH
    return when (scaleType) {
        // FILL scales each axis on its own, so the aspect ratio can change.
        VideoScaleType.FILL -> VideoLayout(degrees, scaleX, scaleY, mirror)
        // In a 1080x1080 view, 480x640 content gives scales 2.25 and 1.6875. FIT takes 1.6875 so
        // everything shows, and CROP takes 2.25 and overflows.
        VideoScaleType.FIT -> min(scaleX, scaleY).let { VideoLayout(degrees, it, it, mirror) }
        VideoScaleType.CROP -> max(scaleX, scaleY).let { VideoLayout(degrees, it, it, mirror) }
    }
}
