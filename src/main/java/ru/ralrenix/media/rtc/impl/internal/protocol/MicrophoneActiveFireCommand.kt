/*
 * Outgoing microphone_active command that wraps one MicrophoneActiveDto and supplies the
 * serializer used to encode it.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.KSerializer
import ru.ralrenix.core.protocol.Command

internal data class MicrophoneActiveFireCommand(
    override val data: MicrophoneActiveDto,
) : Command.Fire<MicrophoneActiveDto> {
    /**
     * Uses the same command name as MicrophoneActivePushCommand.
     */
    override val command: String = "microphone_active"
    override val dataSerializer: KSerializer<MicrophoneActiveDto> = MicrophoneActiveDto.serializer()
}
