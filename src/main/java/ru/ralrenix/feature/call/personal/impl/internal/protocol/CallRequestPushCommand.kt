/*
 * Single Command.Subscribe instance for call_request, sharing its command name and CallRequestDto
 * serializer with CallRequestFireCommand.
 */
package ru.ralrenix.feature.call.personal.impl.internal.protocol

import ru.ralrenix.core.protocol.Command

internal data object CallRequestPushCommand : Command.Subscribe<CallRequestDto> {
    override val command = "call_request"
    override val payloadSerializer = CallRequestDto.serializer()
}
