package ru.ralrenix.feature.chats.database

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import ru.ralrenix.feature.chats.api.model.ChatSummary

/**
 * Emit the list of chats for [id] or an empty list if [id] is
 * null.
 */
internal suspend fun FlowCollector<List<ChatSummary>>.emitChatsForId(
    id: Long?,
    localDataSource: ChatsLocalDataSourceImpl
) =
    emitAll(
        if (id == null) flowOf(listOf())
        else ChatSummaryListFlow(localDataSource.dao.chats(id))
    )
