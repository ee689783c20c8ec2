package ru.ralrenix.feature.chats.network.command

import ru.ralrenix.core.protocol.Command
import ru.ralrenix.feature.chats.network.dto.LoadMessagesDto

/**
 * Device → server: request messages (`load_messages` fire). Carries a [LoadMessagesDto].
 */
internal data class LoadMessagesFireCommand(
    override val data: LoadMessagesDto,
) : Command.Fire<LoadMessagesDto> {
    /**
     * data is fixed when the command is built, so each request needs a new command with its own
     * LoadMessagesDto.
     */
    override val command = "load_messages"
    override val dataSerializer = LoadMessagesDto.serializer()
}
