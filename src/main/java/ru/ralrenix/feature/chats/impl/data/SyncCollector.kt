package ru.ralrenix.feature.chats.impl.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

import ru.ralrenix.core.common.Log

internal class SyncCollector(
    private val repository: ChatsRepositoryImpl,
    private val scope: CoroutineScope,
) : FlowCollector<Pair<Long, Boolean>> {
    override suspend fun emit(value: Pair<Long, Boolean>) {
        val (selfId, isReady) = value
        // loading is cleared before synchronise runs, so a failing first sync still leaves loading
        // false.
        if (!isReady) {
            repository.loading.value = false
        }
        // Failures are only logged so the collector keeps running.
        try { repository.synchronise(selfId, isReady) } catch (e: Throwable) { Log.e("Chats", "sync request did not go out", e) }
        // Only flush the outbox for a known user id and when the flag is set.
        if (selfId == 0L || !isReady) return
        // Runs even when synchronise threw, since that failure is caught above.
        try { repository.flushOutbox(selfId) } catch (e: Throwable) { Log.e("Chats", "outbox not flushed", e) }
    }
}
