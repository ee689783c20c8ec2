package ru.ralrenix.feature.chats.network.command

import kotlinx.serialization.builtins.ListSerializer
import ru.ralrenix.core.protocol.Command
import ru.ralrenix.feature.chats.network.dto.MessageDto

/**
 * Device → server: send messages (`delivery_messages` fire).
 *
 * The command key `delivery_messages` is the same one [DeliveryMessagesFrameCommand]
 * receives on; the payload is a list of [MessageDto].
 */
internal data class SendMessagesFireCommand(
    override val data: List<MessageDto>,
) : Command.Fire<List<MessageDto>> {
    override val command = "delivery_messages"
    /**
     * The payload is a batch, so the element serializer is wrapped in ListSerializer. An empty
     * list is still serialized, not rejected here.
     */
    override val dataSerializer = ListSerializer(MessageDto.serializer())
}
