/*
 * Chooses how a video frame is fitted into its drawing area.
 */
package ru.ralrenix.media.video.render

public enum class VideoScaleType {
    FIT,
    FILL,
    CROP,
}
