package ru.ralrenix.feature.chats.database

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.feature.chats.api.model.ChatReaction

/**
 * Given a [Flow] of [MessageReactionEntity] lists, map it to a
 * [Flow] of [ChatReaction] lists.
 */
class ReactionListFlow(
    private val source: Flow<List<MessageReactionEntity>>
) : Flow<List<ChatReaction>> {
    override suspend fun collect(collector: FlowCollector<List<ChatReaction>>) {
        // Each collect starts the source again with a fresh collector, so every subscriber gets
        // its own mapping pass.
        source.collect(ReactionListCollector(collector))
    }
}
