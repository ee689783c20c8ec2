/*
 * Copies each emitted account id into the repository's selfId state, which frame handling reads.
 */
package ru.ralrenix.feature.chats.impl.data

import kotlinx.coroutines.flow.FlowCollector

internal class ChatsRepositoryImplSelfIdCollector(
    private val repository: ChatsRepositoryImpl,
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        repository.selfId.value = value
    }
}
