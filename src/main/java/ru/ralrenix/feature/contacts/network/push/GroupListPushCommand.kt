/*
 * Declares a subscription to "group_list" pushes, pairing that command name with the GroupListDto
 * payload serializer.
 */
package ru.ralrenix.feature.contacts.network.push

import ru.ralrenix.core.protocol.Command
import ru.ralrenix.feature.contacts.network.dto.GroupListDto

data object GroupListPushCommand : Command.Subscribe<GroupListDto> {
    override val command = "group_list"

    override val payloadSerializer = GroupListDto.serializer()
}
