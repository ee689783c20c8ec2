/*
 * Streams one chat's stored messages for the given account into a collector. When the id is 0, it
 * emits a single empty list instead.
 */
package ru.ralrenix.feature.chats.impl.data

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.chats.api.model.ChatMessage

internal class ChatsRepositoryImplLatestMessages(
    private val repository: ChatsRepositoryImpl,
    private val chatKey: ChatKey,
) {
    suspend operator fun invoke(
        collector: FlowCollector<List<ChatMessage>>,
        selfId: Long,
    ) {
        // No signed-in account yet: expose an empty list instead of querying storage.
        val source = if (selfId == 0L) flowOf(emptyList())
        else repository.local.messages(chatKey, selfId)
        // Forwards every list the source produces until that source completes.
        collector.emitAll(source)
    }
}
