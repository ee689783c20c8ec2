/*
 * Declares a subscription to "contact_list" pushes, pairing that command name with the
 * ContactListDto payload serializer.
 */
package ru.ralrenix.feature.contacts.network.push

import ru.ralrenix.core.protocol.Command
import ru.ralrenix.feature.contacts.network.dto.ContactListDto

data object ContactListPushCommand : Command.Subscribe<ContactListDto> {
    override val command = "contact_list"

    override val payloadSerializer = ContactListDto.serializer()
}
