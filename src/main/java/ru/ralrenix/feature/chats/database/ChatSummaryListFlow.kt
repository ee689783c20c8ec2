package ru.ralrenix.feature.chats.database

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.feature.chats.api.model.ChatSummary

/**
 * Given [ChatsLocalDataSourceImpl.chats]'s
 * [Flow] of [ChatRow] lists, map it to a
 * [Flow] of [ChatSummary] lists.
 */
internal class ChatSummaryListFlow(private val source: Flow<List<ChatRow>>) : Flow<List<ChatSummary>> {
    override suspend fun collect(collector: FlowCollector<List<ChatSummary>>) {
        // Each collect runs source again, and errors from source or the mapping propagate to the
        // collector.
        source.collect(ChatSummaryListCollector(collector))
    }
}
