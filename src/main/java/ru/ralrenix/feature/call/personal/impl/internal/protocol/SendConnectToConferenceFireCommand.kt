/*
 * Wraps a SendConnectToConferenceDto as an outgoing fire command named send_connect_to_conference,
 * serialized with the DTO's generated serializer.
 */
package ru.ralrenix.feature.call.personal.impl.internal.protocol

import kotlinx.serialization.KSerializer

import ru.ralrenix.core.protocol.Command

data class SendConnectToConferenceFireCommand(
    override val data: SendConnectToConferenceDto,
) : Command.Fire<SendConnectToConferenceDto> {
    override val command = "send_connect_to_conference"
    override val dataSerializer: KSerializer<SendConnectToConferenceDto> = SendConnectToConferenceDto.serializer()
}
