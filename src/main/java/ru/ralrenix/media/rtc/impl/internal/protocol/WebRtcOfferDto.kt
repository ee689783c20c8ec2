package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * WebRTC SDP offer payload for Fire op.
 *
 * Field names use snake_case on the wire.
 *
 * `rtcNodeId` defaults to an empty string; `deviceId`, SSRC fields and
 * `port` are optional and default to `null`.
 *
 * Valid `scope` values:
 *   - [SCOPE_AUDIO] — publish audio.
 *   - [SCOPE_AUDIO_SUBSCRIBE] — subscribe to remote audio.
 *   - [SCOPE_VIDEO] — publish video.
 *   - [SCOPE_VIDEO_SUBSCRIBE] — subscribe to remote video.
 */
@Serializable
data class WebRtcOfferDto(
    @SerialName("peer_id") val peerId: String,
    @SerialName("conference_tag") val conferenceTag: String,
    val scope: String,
    @SerialName("rtc_node_id") val rtcNodeId: String = "",
    @SerialName("endpoint_id") val endpointId: String,
    val sdp: String,
    @SerialName("device_id") val deviceId: Long? = null,
    @SerialName("author_ssrc") val authorSsrc: Long? = null,
    @SerialName("receiver_ssrc") val receiverSsrc: Long? = null,
    val port: Int? = null,
) {
    /**
     * The scope field is a plain String, so the serializer accepts any text. These constants are
     * the values the KDoc lists, and their literals are sent as written.
     */
    companion object {
        const val SCOPE_AUDIO = "audio"
        const val SCOPE_VIDEO = "video"
        /**
         * Subscribe scopes join words with a hyphen, unlike the snake_case field names.
         */
        const val SCOPE_AUDIO_SUBSCRIBE = "audio-subscribe"
        const val SCOPE_VIDEO_SUBSCRIBE = "video-subscribe"
    }
}
