package ru.ralrenix.media.video.render

/** Трансформация отрисовки фрейма, зависящая от размера View. */
public data class VideoLayout(
    val rotationDegrees: Float,
    val scaleX: Float,
    val scaleY: Float,
    val mirror: Boolean,
)
