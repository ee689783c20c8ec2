package ru.ralrenix.feature.chats.database

import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.feature.chats.api.model.ChatReaction

/**
 * Map each received list of [MessageReactionEntity] to a list of
 * [ChatReaction] and pass it on to [downstream].
 */
internal class ReactionListCollector(
    private val downstream: FlowCollector<List<ChatReaction>>
) : FlowCollector<List<MessageReactionEntity>> {
    override suspend fun emit(value: List<MessageReactionEntity>) {
        // Copies the four fields one to one in list order, and an empty list is still emitted as
        // empty.
        downstream.emit(value.map {
            ChatReaction(
                messageGuid = it.messageGuid,
                userId = it.userId,
                emoji = it.emoji,
                dt = it.dt
            )
        })
    }
}
