/*
 * Wraps a WebRTC video track as a video source with two independent paths. Each view made by
 * createView attaches its renderer straight to the track, so those frames bypass this class. One
 * WebRTC sink, registered at construction, hands every frame to deliver, which counts it and
 * converts it to a Bitmap-backed frame for each VideoSink added through addOutput. releaseView
 * detaches a renderer, and dispose detaches that own sink.
 */
package ru.ralrenix.media.rtc.impl.internal.session

import android.content.Context
import android.view.View
import java.util.concurrent.CopyOnWriteArrayList
import org.webrtc.VideoFrame
import ru.ralrenix.media.video.api.BitmapVideoBuffer
import ru.ralrenix.media.video.api.CountedVideoSource
import ru.ralrenix.media.video.api.NativeScaleType
import ru.ralrenix.media.video.api.NativeViewVideoSource
import ru.ralrenix.media.video.api.Rotation
import ru.ralrenix.media.video.api.VideoSink
import ru.ralrenix.thirdparty.webrtc.TextureViewVideoRenderer
import ru.ralrenix.thirdparty.webrtc.VideoTrack

/**
 * [NativeViewVideoSource] поверх WebRTC-дорожки.
 *
 * Кадры идут двумя каналами:
 *  - нативный — в [TextureViewVideoRenderer] по [createView];
 *  - собственный [VideoSink]-пайплайн — в [addOutput] как [BitmapVideoBuffer].
 */
class RtcVideoTrackSource(
    private val track: VideoTrack,
    label: String,
) : NativeViewVideoSource, CountedVideoSource {

    /**
     * A copy-on-write list lets addOutput and removeOutput run while deliver is iterating, without
     * concurrent-modification errors.
     */
    private val sinks = CopyOnWriteArrayList<VideoSink>()
    private val probe = FrameRateProbe(label)
    private val webRtcSink: org.webrtc.VideoSink = org.webrtc.VideoSink { frame -> deliver(frame) }

    override val deliveredFrames: Long
        get() = probe.deliveredFrames

    init {
        // Because the sink is registered in init, frames are counted from construction on, and
        // only dispose detaches it again.
        track.addSink(webRtcSink)
    }

    override fun addOutput(sink: VideoSink) {
        sinks.addIfAbsent(sink)
    }

    override fun removeOutput(sink: VideoSink) {
        sinks.remove(sink)
    }

    override fun createView(context: Context, mirror: Boolean, scaleType: NativeScaleType): View {
        val renderer = TextureViewVideoRenderer(context)
        renderer.setMirror(mirror)
        renderer.setScaleType(scaleType.toNative())
        track.addSink(renderer) // нативный путь: кадры сразу на экран/поверхность рендерера
        return renderer
    }

    override fun updateView(view: View, mirror: Boolean, scaleType: NativeScaleType) {
        val renderer = view as? TextureViewVideoRenderer ?: return
        renderer.setMirror(mirror)
        renderer.setScaleType(scaleType.toNative())
    }

    override fun releaseView(view: View) {
        val renderer = view as? TextureViewVideoRenderer ?: return
        // A failure from removeSink is swallowed so that the renderer is still released.
        runCatching { track.removeSink(renderer) }
        renderer.release()
    }

    /** Снять собственный sink и забыть подписчиков. */
    fun dispose() {
        runCatching { track.removeSink(webRtcSink) }
        sinks.clear()
    }

    /** Учесть кадр в [probe], преобразовать его в общий видеокадр и раздать в [sinks] (Android: Bitmap). */
    private fun deliver(frame: VideoFrame) {
        probe.onFrame(frame.buffer.width, frame.buffer.height)
        // The frame is counted before this check, so deliveredFrames grows even with no outputs,
        // while the per-pixel Bitmap conversion is skipped.
        if (sinks.isEmpty()) return
        val bitmap = frame.toBitmap() ?: return
        val out = ru.ralrenix.media.video.api.VideoFrame(
            BitmapVideoBuffer(bitmap),
            frame.timestampNs,
            Rotation.ofDegrees(frame.rotation),
        )
        for (sink in sinks) sink.onFrame(out)
        // The shared frame is released once the onFrame call of every sink has returned.
        out.release()
    }
}
