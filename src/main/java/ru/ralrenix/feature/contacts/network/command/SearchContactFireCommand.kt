/*
 * Sends a contact search query as a one-way command with no response type declared here.
 */
package ru.ralrenix.feature.contacts.network.command

import ru.ralrenix.core.protocol.Command
import ru.ralrenix.feature.contacts.network.dto.SearchContactDto

data class SearchContactFireCommand(
    override val data: SearchContactDto
) : Command.Fire<SearchContactDto> {
    override val command = "search_contact"
    override val dataSerializer = SearchContactDto.serializer()
}
