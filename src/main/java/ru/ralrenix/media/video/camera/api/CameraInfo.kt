/*
 * Describes a camera by its id and lens direction; fake builds test instances where even indices
 * are front and odd are back.
 */
package ru.ralrenix.media.video.camera.api

/** Публичная информация о камере. */
public data class CameraInfo(
    val id: CameraId,
    val lensFacing: LensFacing,
) {
    public companion object {
        public fun fake(index: Int = 0): CameraInfo = CameraInfo(
            id = CameraId.fake(index),
            lensFacing = if (index % 2 == 0) LensFacing.FRONT else LensFacing.BACK,
        )
    }
}
