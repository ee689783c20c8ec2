/*
 * Binds incoming messages named webrtc_answer to WebRtcAnswerDto, handing the core protocol layer
 * the serializer that decodes their payloads.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.KSerializer
import ru.ralrenix.core.protocol.Command

internal data object WebRtcAnswerPushCommand :
    Command.Subscribe<WebRtcAnswerDto> {

    override val command: String = "webrtc_answer"

    override val payloadSerializer: KSerializer<WebRtcAnswerDto> =
        WebRtcAnswerDto.serializer()
}
