/*
 * Turns an inbound ICE candidate message into a single IceCandidateDto, whatever JSON shape its
 * candidate field arrived in. Deserialization stores the raw candidate as a JsonElement.
 * resolvedCandidate inspects that element on each call and merges it with the top-level sdp
 * fields.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Every property has a default, so a message missing any key still decodes. Both spellings of each
 * sdp field are declared so that either one is captured.
 */
@Serializable
internal data class WebRtcIceCandidateDto(
    @SerialName("peer_id") val peerId: String = "",
    @SerialName("conference_tag") val conferenceTag: String = "",
    val scope: String = "",
    @SerialName("rtc_node_id") val rtcNodeId: String = "",
    @SerialName("endpoint_id") val endpointId: String = "",
    val candidate: JsonElement? = null,
    @SerialName("sdpMid") val sdpMid: String? = null,
    @SerialName("sdp_mid") val sdpMidSnake: String? = null,
    @SerialName("sdpMLineIndex") val sdpMLineIndex: Int? = null,
    @SerialName("sdp_mline_index") val sdpMLineIndexSnake: Int? = null,
) {
    // The candidate may arrive as an object, a bare string, or be absent with only
    // the sdp fields set; camelCase keys take precedence over snake_case ones.
    fun resolvedCandidate(): IceCandidateDto? {
        val obj = candidate
        // In the object case only the nested keys are read and the top-level sdp fields are
        // ignored. For example, {"candidate":{"candidate":"c","sdp_mid":"0"}} gives sdpMid "0". A
        // missing nested candidate becomes "", and a non-integer index becomes null.
        return when (obj) {
            is JsonObject -> IceCandidateDto(
                candidate = obj["candidate"]?.jsonPrimitive?.contentOrNull.orEmpty(),
                sdpMid = obj["sdpMid"]?.jsonPrimitive?.contentOrNull
                    ?: obj["sdp_mid"]?.jsonPrimitive?.contentOrNull,
                sdpMLineIndex = obj["sdpMLineIndex"]?.jsonPrimitive?.intOrNull
                    ?: obj["sdp_mline_index"]?.jsonPrimitive?.intOrNull,
            )
            is JsonPrimitive -> IceCandidateDto(
                candidate = obj.contentOrNull ?: "",
                sdpMid = sdpMid ?: sdpMidSnake,
                sdpMLineIndex = sdpMLineIndex ?: sdpMLineIndexSnake,
            )
            else -> {
                // This branch also catches a JSON array candidate. A result is still built when
                // any sdp field is present, with an empty candidate string.
                if (sdpMid != null || sdpMidSnake != null || sdpMLineIndex != null || sdpMLineIndexSnake != null) {
                    IceCandidateDto(
                        candidate = "",
                        sdpMid = sdpMid ?: sdpMidSnake,
                        sdpMLineIndex = sdpMLineIndex ?: sdpMLineIndexSnake,
                    )
                } else {
                    // Null is returned only when there is no usable candidate and all four sdp
                    // fields are absent.
                    null
                }
            }
        }
    }
}
