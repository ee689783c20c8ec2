/*
 * Shows video from a VideoSource in Compose. Native-view sources get an AndroidView that the
 * source itself creates, updates and releases. Other sources push frames through a VideoSink into
 * a state flow, and a Canvas draws the latest frame with a transform computed by videoLayout. Each
 * frame is retained while it is held and released when it is replaced or when the effect is
 * disposed.
 */
package ru.ralrenix.media.video.render

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.flow.MutableStateFlow
import ru.ralrenix.media.video.api.NativeScaleType
import ru.ralrenix.media.video.api.NativeViewVideoSource
import ru.ralrenix.media.video.api.VideoSink
import ru.ralrenix.media.video.api.VideoSource

@Composable
public fun VideoRenderer(
    source: VideoSource,
    modifier: Modifier = Modifier,
    mirror: Boolean = false,
    scaleType: VideoScaleType = VideoScaleType.CROP,
) {
    // Native-view sources draw into their own platform view, so the sink and Canvas path below is
    // skipped for them.
    if (source is NativeViewVideoSource) {
        NativeVideoRenderer(source, modifier, mirror, scaleType)
        return
    }

    // Keyed on source, so switching sources starts with no frame rather than one from the old
    // source.
    val latestFrame = remember(source) { MutableStateFlow<RenderFrame?>(null) }
    DisposableEffect(source) {
        val sink = VideoSink { videoFrame ->
            // Keep the frame alive while it is shown; the one it replaces is released.
            videoFrame.retain()
            val nextFrame = RenderFrame(
                image = videoFrame.toImageBitmap(),
                frame = videoFrame,
                width = videoFrame.buffer.width,
                height = videoFrame.buffer.height,
                rotation = videoFrame.rotation,
            )
            // The state points to the new frame before the old one is released, so the state never
            // holds a released frame.
            val previousFrame = latestFrame.value
            latestFrame.value = nextFrame
            previousFrame?.frame?.release()
        }
        source.addOutput(sink)
        // The sink is removed before the final release, so no frame retained after this point is
        // left unreleased.
        onDispose {
            source.removeOutput(sink)
            latestFrame.value?.frame?.release()
            latestFrame.value = null
        }
    }

    val rendered by latestFrame.collectAsState()
    Canvas(modifier = modifier.clipToBounds()) {
        // Nothing is drawn until the first frame arrives.
        val frame = rendered ?: return@Canvas
        val layout = videoLayout(
            frame.width,
            frame.height,
            size.width,
            size.height,
            frame.rotation,
            scaleType,
            mirror,
        )
        // The origin moves to the canvas centre, then mirroring, rotation and scaling apply about
        // it; drawing the image centred on that origin makes them all pivot on its middle.
        withTransform(
            {
                translate(size.width / 2f, size.height / 2f)
                if (layout.mirror) scale(-1f, 1f, pivot = Offset.Zero)
                rotate(degrees = layout.rotationDegrees, pivot = Offset.Zero)
                scale(layout.scaleX, layout.scaleY, pivot = Offset.Zero)
            },
        ) {
            val image = frame.image
            drawImage(
                image = image,
                topLeft = Offset(
                    x = -image.width / 2f,
                    y = -image.height / 2f,
                ),
            )
        }
    }
}

@Composable
private fun NativeVideoRenderer(
    source: NativeViewVideoSource,
    modifier: Modifier,
    mirror: Boolean,
    scaleType: VideoScaleType,
) {
    // A new source builds a fresh view through factory, while mirror or scale changes only go
    // through update.
    key(source) {
        AndroidView(
            modifier = modifier,
            factory = { context -> source.createView(context, mirror, scaleType.toNative()) },
            update = { view -> source.updateView(view, mirror, scaleType.toNative()) },
            onRelease = source::releaseView,
        )
    }
}

/**
 * Maps each scale type to the native one of the same name.
 */
private fun VideoScaleType.toNative(): NativeScaleType = when (this) {
    VideoScaleType.CROP -> NativeScaleType.CROP
    VideoScaleType.FIT -> NativeScaleType.FIT
    VideoScaleType.FILL -> NativeScaleType.FILL
}
