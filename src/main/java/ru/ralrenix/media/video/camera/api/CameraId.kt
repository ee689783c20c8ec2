package ru.ralrenix.media.video.camera.api

/** Публичный идентификатор камеры без CameraX cameraId. */
@JvmInline
public value class CameraId(public val value: String) {
    public companion object {
        /**
         * E.g. index 3 gives CameraId("camera-3").
         */
        public fun fake(index: Int = 0): CameraId = CameraId("camera-$index")
    }
}
