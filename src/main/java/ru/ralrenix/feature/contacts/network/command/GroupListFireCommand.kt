/*
 * Describes a one-way group list command whose payload callers may leave out.
 */
package ru.ralrenix.feature.contacts.network.command

import ru.ralrenix.core.protocol.Command
import ru.ralrenix.feature.contacts.network.dto.GroupListDto

/**
 * The data parameter defaults to a no-argument GroupListDto, so GroupListFireCommand() needs no
 * payload.
 */
data class GroupListFireCommand(
    override val data: GroupListDto = GroupListDto()
) : Command.Fire<GroupListDto> {
    override val command = "group_list"
    override val dataSerializer = GroupListDto.serializer()
}
