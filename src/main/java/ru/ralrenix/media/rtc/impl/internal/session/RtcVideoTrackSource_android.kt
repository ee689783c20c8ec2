/*
 * Android helpers that convert a WebRTC frame into an ARGB Bitmap pixel by pixel and map the
 * neutral scale type onto the WebRTC renderer's.
 */
package ru.ralrenix.media.rtc.impl.internal.session

import android.graphics.Bitmap
import java.nio.ByteBuffer
import org.webrtc.VideoFrame
import ru.ralrenix.media.video.api.NativeScaleType
import ru.ralrenix.thirdparty.webrtc.NativeVideoScaleType

/**
 * Преобразовать кадр WebRTC в [Bitmap].
 *
 * Буфер переводится в I420, затем декодируется по BT.601 вручную в [IntArray]
 * с учётом stride каждой плоскости (строки могут быть шире кадра) и материализуется
 * через `createBitmap(pixels)`.
 */
internal fun VideoFrame.toBitmap(): Bitmap? {
    val i420 = buffer.toI420() ?: return null
    try {
        val w = i420.width
        val h = i420.height
        val pixels = IntArray(w * h)
        val yb: ByteBuffer = i420.dataY
        val ub: ByteBuffer = i420.dataU
        val vb: ByteBuffer = i420.dataV
        val ys = i420.strideY
        val us = i420.strideU
        val vs = i420.strideV
        // Chroma is read at half resolution both ways: row/2 and col/2 select the sample shared by
        // each 2x2 block, and strides rather than widths give the row offsets.
        for (row in 0 until h) {
            val yRow = row * ys
            val uRow = (row / 2) * us
            val vRow = (row / 2) * vs
            val out = row * w
            for (col in 0 until w) {
                val y = (yb.get(yRow + col).toInt() and 0xFF) - 16
                val u = (ub.get(uRow + col / 2).toInt() and 0xFF) - 128
                val v = (vb.get(vRow + col / 2).toInt() and 0xFF) - 128
                val y1 = 1192 * y
                // Fixed-point math, where shr 10 divides by 1024. For Y=235 and U=V=128, y is 219,
                // y1 is 261048, and every channel comes out as 254.
                var r = (y1 + 1634 * v) shr 10
                var g = (y1 - 833 * v - 400 * u) shr 10
                var b = (y1 + 2066 * u) shr 10
                // Results can leave 0..255, for example going negative when Y is below 16, so each
                // channel is clamped before packing.
                if (r < 0) r = 0 else if (r > 255) r = 255
                if (g < 0) g = 0 else if (g > 255) g = 255
                if (b < 0) b = 0 else if (b > 255) b = 255
                // Packs opaque alpha, red, green and blue into one ARGB_8888 int.
                pixels[out + col] = (0xFF shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    } finally {
        // The finally block releases the I420 buffer even when Bitmap creation throws.
        i420.release()
    }
}

/** Маппинг платформо-нейтрального [NativeScaleType] на конкретный режим масштабирования WebRTC. */
internal fun NativeScaleType.toNative(): NativeVideoScaleType = when (this) {
    NativeScaleType.CROP -> NativeVideoScaleType.CROP
    NativeScaleType.FIT -> NativeVideoScaleType.FIT
    NativeScaleType.FILL -> NativeVideoScaleType.FILL
}
