/*
 * Wraps WebRTC's DefaultVideoEncoderFactory and adds a fallback for H.264 requests that use the
 * default Baseline or High profile when the stock factory returns no encoder. The fallback builds
 * a HardwareVideoEncoder on the first MediaCodec AVC encoder that reports a usable encoder color
 * format. getSupportedCodecs adds a Baseline H.264 entry only when the stock list has no H.264 and
 * such a codec exists. findAvcEncoder scans the platform codec list again on every call, because
 * nothing is cached.
 */
package org.webrtc

import android.media.MediaCodecInfo
import android.media.MediaCodecList

/** WebRTC's default encoder factory, with a fallback to an Android hardware AVC encoder for H.264. */
class RalreNixVideoEncoderFactory(
    private val sharedContext: EglBase.Context,
    enableIntelVp8Encoder: Boolean = true,
    enableH264HighProfile: Boolean = false,
) : VideoEncoderFactory {
    private val stock =
        DefaultVideoEncoderFactory(sharedContext, enableIntelVp8Encoder, enableH264HighProfile)

    override fun createEncoder(info: VideoCodecInfo): VideoEncoder? {
        // The stock factory is always tried first, and the fallback below runs only when it
        // returns null.
        stock.createEncoder(info)?.let { return it }
        // valueOf throws on a name outside the enum, and runCatching turns that into null, so an
        // unknown codec name yields no encoder instead of an exception.
        val mime = runCatching { VideoCodecMimeType.valueOf(info.name) }.getOrNull() ?: return null
        if (mime != VideoCodecMimeType.H264) return null
        // Only the default Baseline or High profile is handled by the fallback encoder.
        val supportsBaseline = H264Utils.isSameH264Profile(info.params, H264Utils.getDefaultH264Params(false))
        val supportsHigh = H264Utils.isSameH264Profile(info.params, H264Utils.getDefaultH264Params(true))
        if (!supportsBaseline && !supportsHigh) return null

        val codecInfo = findAvcEncoder() ?: return null
        val caps = codecInfo.getCapabilitiesForType(mime.mimeType())
        // Both color formats are chosen from the same capabilities, the first from the texture
        // list and the second from the encoder list. A shared context that is not an
        // EglBase14.Context is passed as null.
        return HardwareVideoEncoder(
            MediaCodecWrapperFactoryImpl(),
            codecInfo.name,
            mime,
            MediaCodecUtils.selectColorFormat(MediaCodecUtils.TEXTURE_COLOR_FORMATS, caps),
            MediaCodecUtils.selectColorFormat(MediaCodecUtils.ENCODER_COLOR_FORMATS, caps),
            info.params,
            PERIODIC_KEY_FRAME_INTERVAL_S,
            NO_FORCED_KEY_FRAMES_MS,
            BaseBitrateAdjuster(),
            sharedContext as? EglBase14.Context,
        )
    }

    override fun getSupportedCodecs(): Array<VideoCodecInfo> {
        val stockCodecs = stock.supportedCodecs
        // The name match ignores case, so "h264" in the stock list also suppresses the extra
        // entry, and the stock array is returned unchanged.
        if (stockCodecs.any { it.name.equals("H264", ignoreCase = true) }) return stockCodecs
        if (findAvcEncoder() == null) return stockCodecs
        // Advertise Baseline H.264 when the stock factory lacks H.264 but a hardware AVC encoder exists.
        return stockCodecs + VideoCodecInfo("H264", H264Utils.getDefaultH264Params(false), emptyList())
    }

    /**
     * A codec qualifies only if it is an encoder, lists video/avc in any letter case, and
     * selectColorFormat returns non-null without throwing. Any exception from
     * getCapabilitiesForType counts as unsupported, and the first match in MediaCodecList order
     * wins.
     */
    private fun findAvcEncoder(): MediaCodecInfo? = MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos.firstOrNull { info ->
        info.isEncoder &&
            info.supportedTypes.any { it.equals(AVC_MIME, ignoreCase = true) } &&
            runCatching {
                MediaCodecUtils.selectColorFormat(
                    MediaCodecUtils.ENCODER_COLOR_FORMATS,
                    info.getCapabilitiesForType(AVC_MIME),
                )
            }.getOrNull() != null
    }

    private companion object {
        const val AVC_MIME = "video/avc"
        /**
         * This is the periodic key frame interval in seconds, so 3600 gives one key frame per
         * hour.
         */
        const val PERIODIC_KEY_FRAME_INTERVAL_S = 3600
        const val NO_FORCED_KEY_FRAMES_MS = 0
    }
}
