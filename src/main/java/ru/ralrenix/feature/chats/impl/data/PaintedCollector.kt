/*
 * Publishes each merged chat list as the visible chats and notes in a shared flag whether it is
 * non-empty.
 */
package ru.ralrenix.feature.chats.impl.data

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

import ru.ralrenix.feature.chats.api.model.ChatSummary

internal class PaintedCollector(
    private val painted: Ref.BooleanRef,
    private val repository: ChatsRepositoryImpl,
) : FlowCollector<List<ChatSummary>> {
    /**
     * An empty list after a non-empty one resets the flag to false.
     */
    override suspend fun emit(merged: List<ChatSummary>) {
        // Record whether the merged list has anything to show.
        painted.element = merged.isNotEmpty()
        repository.visibleChats.value = merged
    }
}
