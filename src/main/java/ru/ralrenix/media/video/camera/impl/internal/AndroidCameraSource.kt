/*
 * Wraps CameraX's process-wide camera provider as a camera source that can show a preview. Each
 * public call posts its work to a main-dispatcher scope, so the provider, lens facing, surface
 * provider and requested flag are changed on one thread in the order the calls were made. The
 * provider is fetched lazily by ensureProvider, which also fills availableCameras and chooses an
 * initial selection. Turning on, selecting a camera or changing the surface while on all go
 * through bind. Bind unbinds everything and binds a fresh Preview with the front or back selector.
 */
package ru.ralrenix.media.video.camera.impl.internal

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.core.common.Log
import ru.ralrenix.media.video.api.VideoSink
import ru.ralrenix.media.video.camera.api.AndroidCameraPreview
import ru.ralrenix.media.video.camera.api.CameraId
import ru.ralrenix.media.video.camera.api.CameraInfo
import ru.ralrenix.media.video.camera.api.CameraSource
import ru.ralrenix.media.video.camera.api.LensFacing
import ru.ralrenix.media.video.camera.api.Resolution

class AndroidCameraSource(
    private val context: Context,
    dispatchers: DispatcherProvider,
) : CameraSource, AndroidCameraPreview {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later calls still run.
     */
    private val mainScope = CoroutineScope(SupervisorJob() + dispatchers.main)

    private val mutableIsOn = MutableStateFlow(false)
    override val isOn: StateFlow<Boolean> = mutableIsOn.asStateFlow()

    private val mutableAvailableCameras = MutableStateFlow<List<CameraInfo>>(emptyList())
    override val availableCameras: StateFlow<List<CameraInfo>> = mutableAvailableCameras.asStateFlow()

    private val mutableSelectedCamera = MutableStateFlow<CameraInfo?>(null)
    override val selectedCamera: StateFlow<CameraInfo?> = mutableSelectedCamera.asStateFlow()

    private var cameraProvider: ProcessCameraProvider? = null
    private var lensFacing: LensFacing = LensFacing.FRONT
    private var surfaceProvider: Preview.SurfaceProvider? = null
    /**
     * Holds the latest on/off request; turnOn reads it again after suspending, so a turnOff that
     * runs in between wins.
     */
    private var requestedOn = false

    override fun setPreviewSurfaceProvider(surfaceProvider: Preview.SurfaceProvider?) {
        mainScope.launch {
            this@AndroidCameraSource.surfaceProvider = surfaceProvider
            // When the camera is off, the stored provider is only kept and is used by the next
            // bind; null leaves the preview with no surface.
            if (mutableIsOn.value) bind(ensureProvider())
        }
    }

    override fun turnOn() {
        mainScope.launch {
            Log.d(TAG, "turnOn")
            requestedOn = true
            // A camera system that cannot start is logged like a failed bind; the camera stays off.
            val provider = runCatching { ensureProvider() }
                .onFailure { Log.e(TAG, "camera provider unavailable", it) }
                .getOrNull() ?: return@launch
            // ensureProvider may suspend on its first call, during which a queued turnOff can run
            // and clear the flag.
            if (!requestedOn) return@launch
            bind(provider)
            mutableIsOn.value = true
        }
    }

    override fun turnOff() {
        mainScope.launch {
            Log.d(TAG, "turnOff")
            requestedOn = false
            // The provider is null if the camera was never turned on, so there is nothing to
            // unbind.
            cameraProvider?.unbindAll()
            mutableIsOn.value = false
        }
    }

    override fun selectCamera(id: CameraId) {
        mainScope.launch {
            // Unknown ids are ignored; the list stays empty until the provider has been fetched
            // once.
            val target = mutableAvailableCameras.value.firstOrNull { it.id == id } ?: return@launch
            lensFacing = target.lensFacing
            mutableSelectedCamera.value = target
            if (mutableIsOn.value) bind(ensureProvider())
        }
    }

    /**
     * Returns the cached provider after the first fetch; the first call waits for the future on
     * the main executor and then fills the camera list.
     */
    private suspend fun ensureProvider(): ProcessCameraProvider {
        cameraProvider?.let { return it }
        val future = ProcessCameraProvider.getInstance(context)
        val provider = future.await(ContextCompat.getMainExecutor(context))
        cameraProvider = provider
        populateCameras(provider)
        return provider
    }

    private fun populateCameras(provider: ProcessCameraProvider) {
        val list = buildList {
            if (provider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)) {
                add(CameraInfo(CameraId("front"), LensFacing.FRONT))
            }
            if (provider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)) {
                add(CameraInfo(CameraId("back"), LensFacing.BACK))
            }
        }
        mutableAvailableCameras.value = list
        if (mutableSelectedCamera.value == null) {
            // Prefers the current lensFacing, which starts as FRONT; if only a back camera exists,
            // the list is [back], so back is chosen and lensFacing becomes BACK.
            val initial = list.firstOrNull { it.lensFacing == lensFacing } ?: list.firstOrNull()
            mutableSelectedCamera.value = initial
            if (initial != null) lensFacing = initial.lensFacing
        }
    }

    private fun bind(provider: ProcessCameraProvider) {
        // Unbinding first leaves at most one preview bound at a time.
        provider.unbindAll()
        val preview = Preview.Builder().build()
        surfaceProvider?.let { preview.setSurfaceProvider(it) }
        // The selector comes only from lensFacing, so the chosen CameraInfo matters through its
        // facing.
        val selector = if (lensFacing == LensFacing.BACK)
            CameraSelector.DEFAULT_BACK_CAMERA else CameraSelector.DEFAULT_FRONT_CAMERA
        runCatching {
            // Binding to the process lifecycle ties the camera to the app as a whole rather than
            // to a single screen.
            provider.bindToLifecycle(ProcessLifecycleOwner.get(), selector, preview)
        }.onFailure { Log.e(TAG, "camera bind failed", it) }
            .onFailure { Log.e(TAG, "bindToLifecycle failed", it) }
    }

    override fun setResolution(resolution: Resolution) = Unit
    override fun setTargetFps(fps: Int) = Unit
    override fun addOutput(sink: VideoSink) = Unit
    override fun removeOutput(sink: VideoSink) = Unit

    private companion object {
        const val TAG = "AndroidCameraSource"
    }
}
