package ru.ralrenix.feature.chats.database

import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.feature.chats.api.model.ChatSummary
import ru.ralrenix.feature.chats.database.mapper.toDomain

/**
 * Map each received list of [ChatRow] to a list of
 * [ChatSummary] and pass it on to [downstream].
 */
internal class ChatSummaryListCollector(
    private val downstream: FlowCollector<List<ChatSummary>>
) : FlowCollector<List<ChatRow>> {
    override suspend fun emit(value: List<ChatRow>) {
        // One summary per row in the same order, and emit suspends until downstream is done with
        // the list.
        downstream.emit(value.map(ChatRow::toDomain))
    }
}
