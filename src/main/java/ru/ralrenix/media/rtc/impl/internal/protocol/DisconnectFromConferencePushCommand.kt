/*
 * Defines the subscribed server push that reports the client's disconnection from a conference.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.KSerializer
import ru.ralrenix.core.protocol.Command

/** Сервер сообщает клиенту об отключении от конференции. */
internal data object DisconnectFromConferencePushCommand : Command.Subscribe<EmptyPayloadDto> {
    /**
     * Uses the same name as the outgoing disconnect command, but this one is received rather than
     * sent.
     */
    override val command: String = "disconnect_from_conference"
    override val payloadSerializer: KSerializer<EmptyPayloadDto> = EmptyPayloadDto.serializer()
}
