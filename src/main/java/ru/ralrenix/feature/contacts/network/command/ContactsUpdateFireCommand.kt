/*
 * Packages a contacts update payload as a one-way protocol command that declares no response type.
 */
package ru.ralrenix.feature.contacts.network.command

import ru.ralrenix.core.protocol.Command
import ru.ralrenix.feature.contacts.network.dto.ContactsUpdateDto

data class ContactsUpdateFireCommand(
    override val data: ContactsUpdateDto
) : Command.Fire<ContactsUpdateDto> {
    /**
     * Wire name sent along with the serialized payload.
     */
    override val command = "contacts_update"
    override val dataSerializer = ContactsUpdateDto.serializer()
}
