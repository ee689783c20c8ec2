package ru.ralrenix.feature.chats.impl.data

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.chats.api.model.ChatReaction

/**
 * Switches to the reactions in [chatKey] as seen by the signed-in user id.
 */
class ReactionsTransformLatest(
    private val repository: ChatsRepositoryImpl,
    private val chatKey: ChatKey,
) {
    suspend operator fun invoke(
        collector: FlowCollector<List<ChatReaction>>,
        selfId: Long,
    ) {
        val flow = if (selfId == 0L) {
            // Nobody signed in: emit an empty list.
            flowOf(emptyList())
        } else {
            repository.local.reactions(chatKey, selfId)
        }

        // Suspends until the chosen flow completes.
        collector.emitAll(flow)
    }
}
