package ru.ralrenix.media.video.camera.api

import androidx.camera.core.Preview

/** Native Android preview contract of the camera adapter. */
public interface AndroidCameraPreview {
    /** Attaches or detaches CameraX Preview SurfaceProvider. */
    public fun setPreviewSurfaceProvider(surfaceProvider: Preview.SurfaceProvider?)
}
