/*
 * Declares the subscription that decodes the server's mute-list push into a ChatMuteListDto for
 * listeners on the protocol client.
 */
package ru.ralrenix.feature.chats.network.command

import ru.ralrenix.core.protocol.Command
import ru.ralrenix.feature.chats.network.dto.ChatMuteListDto

/**
 * Server → device: the `chat_mute_list` push, carrying [ChatMuteListDto].
 */
internal data object ChatMuteListPushCommand : Command.Subscribe<ChatMuteListDto> {
    override val command = "chat_mute_list"
    /**
     * Incoming payloads are decoded with the DTO's generated kotlinx serializer.
     */
    override val payloadSerializer = ChatMuteListDto.serializer()
}
