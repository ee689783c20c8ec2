/*
 * Outgoing call_response message from the client, carrying a CallResponseDto as data and encoding
 * it with that class's generated serializer.
 */
package ru.ralrenix.feature.call.personal.impl.internal.protocol

import ru.ralrenix.core.protocol.Command

/** ← client: отправка call_response. */
data class CallResponseFireCommand(
    override val data: CallResponseDto,
) : Command.Fire<CallResponseDto> {
    override val command = "call_response"
    override val dataSerializer = CallResponseDto.serializer()
}
