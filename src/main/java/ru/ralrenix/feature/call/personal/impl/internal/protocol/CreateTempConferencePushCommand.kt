/*
 * Subscription for the server's push answering create_temp_conference; its payload decodes as the
 * same TempConferenceDto type the request sends.
 */
package ru.ralrenix.feature.call.personal.impl.internal.protocol

import ru.ralrenix.core.protocol.Command

/** ← server (push): ответ на create_temp_conference. */
data object CreateTempConferencePushCommand : Command.Subscribe<TempConferenceDto> {
    override val command = "create_temp_conference"
    override val payloadSerializer = TempConferenceDto.serializer()
}
