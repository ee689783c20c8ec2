/*
 * A camera as a frame source, with observable camera list, selection and on/off state, plus
 * commands to pick a camera, resolution and frame rate and to start or stop.
 */
package ru.ralrenix.media.video.camera.api

import kotlinx.coroutines.flow.StateFlow

import ru.ralrenix.media.video.api.VideoSource

/**
 * Камера без CameraX-типов: пиксели отдаются как [VideoSource] frames.
 */
public interface CameraSource : VideoSource {
    public val availableCameras: StateFlow<List<CameraInfo>>
    public val selectedCamera: StateFlow<CameraInfo?>
    public val isOn: StateFlow<Boolean>

    public fun selectCamera(id: CameraId)
    public fun setResolution(resolution: Resolution)
    public fun setTargetFps(fps: Int)
    public fun turnOn()
    public fun turnOff()
}
