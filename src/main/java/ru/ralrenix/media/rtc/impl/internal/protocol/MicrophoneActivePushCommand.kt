/*
 * Single subscription to incoming microphone_active pushes, supplying the MicrophoneActiveDto
 * serializer for their payloads; it shares its name with MicrophoneActiveFireCommand.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.KSerializer
import ru.ralrenix.core.protocol.Command

internal data object MicrophoneActivePushCommand : Command.Subscribe<MicrophoneActiveDto> {
    override val command: String = "microphone_active"
    override val payloadSerializer: KSerializer<MicrophoneActiveDto> = MicrophoneActiveDto.serializer()
}
