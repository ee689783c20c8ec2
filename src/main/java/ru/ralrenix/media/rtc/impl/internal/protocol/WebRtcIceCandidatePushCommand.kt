/*
 * Subscribes to incoming webrtc_ice_candidate messages and decodes each payload with the same DTO
 * serializer the fire command uses for sending.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.KSerializer
import ru.ralrenix.core.protocol.Command

internal data object WebRtcIceCandidatePushCommand :
    Command.Subscribe<WebRtcIceCandidateDto> {

    override val command: String = "webrtc_ice_candidate"

    override val payloadSerializer: KSerializer<WebRtcIceCandidateDto> =
        WebRtcIceCandidateDto.serializer()
}
