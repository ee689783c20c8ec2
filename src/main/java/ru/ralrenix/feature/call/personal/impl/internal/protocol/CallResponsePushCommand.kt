/*
 * Subscription for server-pushed call_response messages, whose payloads decode as CallResponseDto,
 * under the same name the client fires.
 */
package ru.ralrenix.feature.call.personal.impl.internal.protocol

import ru.ralrenix.core.protocol.Command

/** ← server (push): call_response. */
data object CallResponsePushCommand : Command.Subscribe<CallResponseDto> {
    override val command = "call_response"
    override val payloadSerializer = CallResponseDto.serializer()
}
