/*
 * Shows a camera's live preview in Compose by hosting a CameraX PreviewView. The camera gets the
 * view's surface provider when the view is created. Compose clears the provider with null when it
 * releases the view.
 */
package ru.ralrenix.media.video.render

import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import ru.ralrenix.media.video.camera.api.AndroidCameraPreview
import ru.ralrenix.media.video.camera.api.CameraSource

/**
 * Compose-обёртка Android CameraX [PreviewView]: просто прикрепляет surface provider к камере.
 */
@Composable
public fun CameraPreview(camera: CameraSource, modifier: Modifier = Modifier, mirror: Boolean = false) {
    // A camera that is not an AndroidCameraPreview still gets an empty view, because every hook
    // call below is skipped by the safe call.
    val previewHook = camera as? AndroidCameraPreview
    AndroidView(
        factory = {
            PreviewView(it).apply {
                implementationMode = PreviewView.ImplementationMode.COMPATIBLE
                scaleType = PreviewView.ScaleType.FILL_CENTER
                // The provider is attached only once, when the view is first created, because no
                // update block is given to AndroidView.
                previewHook?.setPreviewSurfaceProvider(surfaceProvider)
            }
        },
        onRelease = { previewHook?.setPreviewSurfaceProvider(null) },
        modifier = modifier,
    )
}
