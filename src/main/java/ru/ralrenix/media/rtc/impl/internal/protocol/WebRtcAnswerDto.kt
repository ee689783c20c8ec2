/*
 * Carries the fields of a received WebRTC answer, including its SDP text.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to an empty string, so a payload missing any key still decodes; SerialName
 * maps the snake_case wire keys.
 */
@Serializable
internal data class WebRtcAnswerDto(
    @SerialName("peer_id") val peerId: String = "",
    @SerialName("conference_tag") val conferenceTag: String = "",
    val scope: String = "",
    @SerialName("rtc_node_id") val rtcNodeId: String = "",
    @SerialName("endpoint_id") val endpointId: String = "",
    val sdp: String = "",
)
