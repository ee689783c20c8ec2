/*
 * Declares a subscription to "change_contact_state" pushes, pairing that command name with the
 * serializer for their ChangeContactStateDto payload.
 */
package ru.ralrenix.feature.contacts.network.push

import ru.ralrenix.core.protocol.Command
import ru.ralrenix.feature.contacts.network.dto.ChangeContactStateDto

data object ChangeContactStatePushCommand : Command.Subscribe<ChangeContactStateDto> {
    override val command = "change_contact_state"

    override val payloadSerializer = ChangeContactStateDto.serializer()
}
