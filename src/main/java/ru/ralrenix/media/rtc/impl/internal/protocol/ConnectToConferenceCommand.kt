/*
 * Binds a conference join request to its wire command name, the reply name it awaits and both
 * serializers, so a Command.Request sender can encode the request DTO and decode the reply as
 * ConferenceJoinResponseDto.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.KSerializer
import ru.ralrenix.core.protocol.Command

/** Type-safe wrapper for `connect_to_conference_request/response`. */
internal data class ConnectToConferenceCommand(
    override val request: ConferenceJoinRequestDto,
) : Command.Request<ConferenceJoinRequestDto, ConferenceJoinResponseDto> {
    override val command: String = "connect_to_conference_request"
    /**
     * Differs from command, so the reply is known by its own name rather than the request's.
     */
    override val expectedResponseCommand: String = "connect_to_conference_response"
    override val requestSerializer: KSerializer<ConferenceJoinRequestDto> = ConferenceJoinRequestDto.serializer()
    override val responseSerializer: KSerializer<ConferenceJoinResponseDto> = ConferenceJoinResponseDto.serializer()
}
