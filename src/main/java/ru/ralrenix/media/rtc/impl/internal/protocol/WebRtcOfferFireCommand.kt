/*
 * Wraps a WebRtcOfferDto as the "webrtc_offer" Fire command, pairing it with the DTO's generated
 * serializer for encoding.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.KSerializer
import ru.ralrenix.core.protocol.Command

/**
 * Signaling command carrying a WebRTC SDP offer.
 */
data class WebRtcOfferFireCommand(
    override val data: WebRtcOfferDto,
) : Command.Fire<WebRtcOfferDto> {
    /**
     * Declared in the body, so equals, hashCode and copy compare only data.
     */
    override val command: String = "webrtc_offer"
    override val dataSerializer: KSerializer<WebRtcOfferDto> = WebRtcOfferDto.serializer()
}
