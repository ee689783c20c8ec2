/*
 * Pairs a user update request with its protocol command names and serializers. The request is sent
 * as user_update_request, and the reply is matched by user_update_response and decoded as
 * UserUpdateResponseDto.
 */
package ru.ralrenix.feature.profile.impl.data

import ru.ralrenix.core.protocol.Command
import ru.ralrenix.feature.profile.impl.data.dto.UserUpdateDto
import ru.ralrenix.feature.profile.impl.data.dto.UserUpdateResponseDto

internal data class UserUpdateCommand(
    override val request: UserUpdateDto,
) : Command.Request<UserUpdateDto, UserUpdateResponseDto> {
    override val command: String = "user_update_request"
    override val requestSerializer = UserUpdateDto.serializer()
    override val expectedResponseCommand: String = "user_update_response"
    override val responseSerializer = UserUpdateResponseDto.serializer()
}
