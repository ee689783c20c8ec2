/*
 * Declares the subscription that decodes server-sent mute updates into ChatMuteUpdateDto, the same
 * type the device sends outbound.
 */
package ru.ralrenix.feature.chats.network.command

import ru.ralrenix.core.protocol.Command
import ru.ralrenix.feature.chats.network.dto.ChatMuteUpdateDto

/**
 * Server → device: the `chat_mute_update` push, carrying [ChatMuteUpdateDto].
 */
internal data object ChatMuteUpdatePushCommand : Command.Subscribe<ChatMuteUpdateDto> {
    /**
     * ChatMuteUpdateFireCommand also sends on this key.
     */
    override val command = "chat_mute_update"
    override val payloadSerializer = ChatMuteUpdateDto.serializer()
}
