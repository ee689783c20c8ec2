package ru.ralrenix.feature.chats.database

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.feature.chats.api.model.ChatMessage

/**
 * Given a [Flow] of [MessageEntity] lists, map it to a
 * [Flow] of [ChatMessage] lists.
 */
class MessageListFlow(private val source: Flow<List<MessageEntity>>) : Flow<List<ChatMessage>> {
    override suspend fun collect(collector: FlowCollector<List<ChatMessage>>) {
        // Each collect re-collects source through a new collector, so subscribers share no state.
        source.collect(MessageListCollector(collector))
    }
}
