package ru.ralrenix.feature.chats.impl.data

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

import ru.ralrenix.feature.chats.api.model.ChatKey

/**
 * Switches to the reactions of the selected message id in [chatKey].
 */
class ReactionsTransformLatest(
    private val repository: ChatsRepositoryImpl,
    private val chatKey: ChatKey,
) {
    suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        it: Any?,
    ) {
        // Fails with ClassCastException for a value that is not a Number; an Int 5 becomes 5L.
        val messageId = (it as Number).toLong()

        val flow = if (messageId == 0L) {
            // No selected message: emit an empty list.
            flowOf(emptyList())
        } else {
            repository.local.reactions(chatKey, messageId)
        }

        // Suspends until the chosen flow completes.
        collector.emitAll(flow)
    }
}
