/*
 * Singleton outgoing want_speak command whose data is one fixed EmptyPayloadDto instance, so every
 * send carries the same payload and serializer.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.KSerializer
import ru.ralrenix.core.protocol.Command

internal data object WantSpeakFireCommand : Command.Fire<EmptyPayloadDto> {
    override val command: String = "want_speak"
    override val data: EmptyPayloadDto = EmptyPayloadDto()
    override val dataSerializer: KSerializer<EmptyPayloadDto> = EmptyPayloadDto.serializer()
}
