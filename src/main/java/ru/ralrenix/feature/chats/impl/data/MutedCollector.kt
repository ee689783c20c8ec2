/*
 * Writes each emitted set of muted chat keys to local storage under the repository's current user
 * id.
 */
package ru.ralrenix.feature.chats.impl.data

import kotlinx.coroutines.flow.FlowCollector

import ru.ralrenix.feature.chats.api.model.ChatKey

internal class MutedCollector(
    private val repository: ChatsRepositoryImpl,
) : FlowCollector<Set<ChatKey>> {
    override suspend fun emit(muted: Set<ChatKey>) {
        // Read afresh on each emission, not captured once.
        val selfId = repository.selfId.value
        // Skip the write until the user id is known.
        if (selfId != 0L) {
            repository.local.setMuted(muted, selfId)
        }
    }
}
