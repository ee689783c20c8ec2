/*
 * Pairs a group update request with the response type that the protocol client should wait for and
 * decode.
 */
package ru.ralrenix.feature.contacts.network.command

import ru.ralrenix.core.protocol.Command
import ru.ralrenix.feature.contacts.network.dto.GroupUpdateRequestDto
import ru.ralrenix.feature.contacts.network.dto.GroupUpdateResponseDto

data class GroupUpdateCommand(
    override val request: GroupUpdateRequestDto
) : Command.Request<GroupUpdateRequestDto, GroupUpdateResponseDto> {
    override val command = "group_update_request"
    override val requestSerializer = GroupUpdateRequestDto.serializer()

    /**
     * Names the reply command, whose GroupUpdateResponseDto payload is decoded by
     * responseSerializer below.
     */
    override val expectedResponseCommand = "group_update_response"
    override val responseSerializer = GroupUpdateResponseDto.serializer()
}
