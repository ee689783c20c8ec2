/*
 * Subscribes to incoming send_connect_to_conference pushes and decodes each one as a
 * SendConnectToConferenceDto, the same name and payload the fire command sends.
 */
package ru.ralrenix.feature.call.personal.impl.internal.protocol

import kotlinx.serialization.KSerializer

import ru.ralrenix.core.protocol.Command

data object SendConnectToConferencePushCommand : Command.Subscribe<SendConnectToConferenceDto> {
    override val command = "send_connect_to_conference"
    override val payloadSerializer: KSerializer<SendConnectToConferenceDto> = SendConnectToConferenceDto.serializer()
}
