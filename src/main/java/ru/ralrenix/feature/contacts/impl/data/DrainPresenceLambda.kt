/*
 * Appends each presence pair received from the coordinator's queue to a list shared with the
 * caller, suspending until the next item arrives.
 */
package ru.ralrenix.feature.contacts.impl.data

import kotlinx.coroutines.CoroutineScope
import ru.ralrenix.feature.contacts.api.model.ContactPresence

internal class DrainPresenceLambda(
    private val batch: MutableList<Pair<Long, ContactPresence>>,
    private val coordinator: ContactsSyncCoordinator,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The loop has no exit condition, so only cancellation or an exception from receive ends
        // it.
        while (true) {
            batch += coordinator.presenceQueue.receive()
        }
    }
}
