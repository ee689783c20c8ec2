/*
 * Holds one decoded route entry. The rtcNodeId field reads the rtc_node_id key, and absent fields
 * decode as empty strings.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class WebRtcRouteDto(
    @SerialName("rtc_node_id")
    val rtcNodeId: String = "",
    val role: String = "",
    val version: String = "",
)
