/*
 * Maps a flow of optional sessions to a flow of user ids. Each collection wraps the downstream
 * collector in a mapping collector.
 */
package ru.ralrenix.feature.chats.impl.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.feature.auth.api.Session

internal class ChatsRepositoryImplSessionMap(
    private val upstream: Flow<Session?>,
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        upstream.collect(ChatsRepositoryImplSessionMapCollector(collector))
    }
}
