// Stand-in for the vendored WebRTC wrapper `ru.ralrenix.thirdparty.webrtc`: a renderer view that
// keeps its settings; no frames reach it, since the stand-in tracks carry no media.
package ru.ralrenix.thirdparty.webrtc

import android.content.Context
import android.view.TextureView
import org.webrtc.VideoFrame
import org.webrtc.VideoSink

class TextureViewVideoRenderer(context: Context) : TextureView(context), VideoSink {
    private var mirror = false
    private var scaleType = NativeVideoScaleType.CROP
    private var released = false

    fun setMirror(mirror: Boolean) {
        this.mirror = mirror
    }

    fun setScaleType(scaleType: NativeVideoScaleType) {
        this.scaleType = scaleType
    }

    /**
     * Frames are dropped; the mirror and scale type settings are only stored.
     */
    override fun onFrame(frame: VideoFrame) = Unit

    fun release() {
        released = true
    }
}
