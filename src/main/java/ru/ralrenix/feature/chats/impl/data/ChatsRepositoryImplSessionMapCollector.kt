/*
 * Emits each session's userId downstream, or 0 for a null session, the value the repository treats
 * as no account.
 */
package ru.ralrenix.feature.chats.impl.data

import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.feature.auth.api.Session

internal class ChatsRepositoryImplSessionMapCollector(
    private val downstream: FlowCollector<Long>,
) : FlowCollector<Session?> {
    override suspend fun emit(value: Session?) {
        downstream.emit(value?.userId ?: 0L)
    }
}
