/*
 * Defines the outgoing fire command that ends the client's conference session and sends no body
 * data.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.KSerializer
import ru.ralrenix.core.protocol.Command

/** Клиент завершает текущий сеанс конференции. */
internal data object DisconnectFromConferenceCommand : Command.Fire<EmptyPayloadDto> {
    override val command: String = "disconnect_from_conference"
    /**
     * The command has no fields, so the payload is an empty object.
     */
    override val data: EmptyPayloadDto = EmptyPayloadDto()
    override val dataSerializer: KSerializer<EmptyPayloadDto> = EmptyPayloadDto.serializer()
}
