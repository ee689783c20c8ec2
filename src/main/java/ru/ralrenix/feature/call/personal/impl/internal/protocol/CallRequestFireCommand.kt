/*
 * Pairs a CallRequestDto with the call_request command name and its generated serializer, as a
 * Command.Fire.
 */
package ru.ralrenix.feature.call.personal.impl.internal.protocol

import ru.ralrenix.core.protocol.Command

internal data class CallRequestFireCommand(
    override val data: CallRequestDto,
) : Command.Fire<CallRequestDto> {
    override val command = "call_request"
    override val dataSerializer = CallRequestDto.serializer()
}
