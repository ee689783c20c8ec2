/*
 * Describes the conference update exchange for the Command.Request protocol. It pairs
 * ConferenceUpdateRequestDto with ConferenceUpdateResponseDto through their generated serializers,
 * and names the request command and the response command expected back. Its options carry a fixed
 * timeout.
 */
package ru.ralrenix.feature.conference.create.impl.internal.protocol

import kotlinx.serialization.KSerializer
import ru.ralrenix.core.protocol.Command

internal data class ConferenceUpdateCommand(
    override val request: ConferenceUpdateRequestDto,
) : Command.Request<ConferenceUpdateRequestDto, ConferenceUpdateResponseDto> {

    override val command: String = COMMAND
    override val expectedResponseCommand: String = RESPONSE_COMMAND
    override val requestSerializer: KSerializer<ConferenceUpdateRequestDto> = ConferenceUpdateRequestDto.serializer()
    override val responseSerializer: KSerializer<ConferenceUpdateResponseDto> = ConferenceUpdateResponseDto.serializer()
    override val options: Command.Request.Options = Command.Request.Options(
        timeoutMillis = TIMEOUT_MILLIS,
    )

    companion object {
        const val COMMAND = "conference_update_request"
        const val RESPONSE_COMMAND = "conference_update_response"
        // The value is in milliseconds, so 10_000L gives a ten-second limit in Options.
        const val TIMEOUT_MILLIS = 10_000L
    }
}
