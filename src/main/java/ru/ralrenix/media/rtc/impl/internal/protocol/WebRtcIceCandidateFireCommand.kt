/*
 * Wraps one outgoing ICE candidate as a fire command, pairing the data with the serializer used to
 * encode it.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.KSerializer
import ru.ralrenix.core.protocol.Command

internal data class WebRtcIceCandidateFireCommand(
    override val data: WebRtcIceCandidateDto,
) : Command.Fire<WebRtcIceCandidateDto> {

    /**
     * The same name as WebRtcIceCandidatePushCommand, so one message type serves both sending and
     * receiving.
     */
    override val command: String = "webrtc_ice_candidate"

    override val dataSerializer: KSerializer<WebRtcIceCandidateDto> =
        WebRtcIceCandidateDto.serializer()
}
