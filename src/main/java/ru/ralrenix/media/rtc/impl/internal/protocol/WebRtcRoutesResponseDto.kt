/*
 * Wraps the route list of the reply. A missing list decodes as empty.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.Serializable

@Serializable
internal data class WebRtcRoutesResponseDto(
    val routes: List<WebRtcRouteDto> = emptyList(),
)
