/*
 * Maps a rotation to one of four right angles, and normalizes any degree value into 0..359 before
 * picking one.
 */
package ru.ralrenix.media.video.api

public enum class Rotation(public val degrees: Int) {
    ROTATION_0(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270),
    ;

    public companion object {
        /** Безопасный маппинг из любых градусов (нормализация в 0..270). */
        public fun ofDegrees(degrees: Int): Rotation = when ((degrees % 360 + 360) % 360) {
            // For example, -90 gives (-90 + 360) % 360 = 270, so ROTATION_270, while 45 matches no
            // branch and becomes ROTATION_0.
            90 -> ROTATION_90
            180 -> ROTATION_180
            270 -> ROTATION_270
            else -> ROTATION_0
        }
    }
}
