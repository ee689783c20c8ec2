/*
 * Wraps one ChatMuteUpdateDto as an outgoing fire command, pairing the payload with its key and
 * serializer for the protocol client.
 */
package ru.ralrenix.feature.chats.network.command

import ru.ralrenix.core.protocol.Command
import ru.ralrenix.feature.chats.network.dto.ChatMuteUpdateDto

/**
 * Device → server: the `chat_mute_update` fire, carrying [ChatMuteUpdateDto].
 */
internal data class ChatMuteUpdateFireCommand(
    override val data: ChatMuteUpdateDto,
) : Command.Fire<ChatMuteUpdateDto> {
    /**
     * ChatMuteUpdatePushCommand subscribes on this same key for incoming updates.
     */
    override val command = "chat_mute_update"
    override val dataSerializer = ChatMuteUpdateDto.serializer()
}
