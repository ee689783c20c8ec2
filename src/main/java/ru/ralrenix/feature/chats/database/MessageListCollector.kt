package ru.ralrenix.feature.chats.database

import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.feature.chats.api.model.ChatMessage
import ru.ralrenix.feature.chats.database.mapper.toDomain

/**
 * Map each received list of [MessageEntity] to a list of
 * [ChatMessage] and pass it on to [downstream].
 */
internal class MessageListCollector(
    private val downstream: FlowCollector<List<ChatMessage>>
) : FlowCollector<List<MessageEntity>> {
    override suspend fun emit(value: List<MessageEntity>) {
        // An empty list is still passed on as an empty list, order is kept, and emit suspends
        // until downstream returns.
        downstream.emit(value.map(MessageEntity::toDomain))
    }
}
