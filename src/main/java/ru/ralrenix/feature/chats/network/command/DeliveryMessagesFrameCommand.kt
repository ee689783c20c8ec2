package ru.ralrenix.feature.chats.network.command

import ru.ralrenix.core.protocol.Command
import ru.ralrenix.feature.chats.network.dto.DeliveryFrameDto

/**
 * Server → device: frames keyed `delivery_messages`, each carrying a [DeliveryFrameDto].
 * Received as a [Command.SubscribeFrame]; the same key is used outbound by
 * [SendMessagesFireCommand].
 */
internal data object DeliveryMessagesFrameCommand : Command.SubscribeFrame<DeliveryFrameDto> {
    /**
     * Each frame decodes a single DeliveryFrameDto, while SendMessagesFireCommand sends a list of
     * MessageDto on this same key.
     */
    override val command = "delivery_messages"
    override val frameSerializer = DeliveryFrameDto.serializer()
}
