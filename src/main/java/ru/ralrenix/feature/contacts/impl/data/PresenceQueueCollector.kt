/*
 * Forwards every id-and-presence pair from an upstream flow into the coordinator's shared
 * presenceQueue, unchanged and in arrival order, for another consumer to process.
 */
package ru.ralrenix.feature.contacts.impl.data

import kotlin.Pair
import kotlinx.coroutines.flow.FlowCollector

import ru.ralrenix.feature.contacts.api.model.ContactPresence

/**
 * Передаёт обновления presence в общую очередь координатора.
 */
internal class PresenceQueueCollector(
    private val coordinator: ContactsSyncCoordinator,
) : FlowCollector<Pair<Long, ContactPresence>> {
    override suspend fun emit(update: Pair<Long, ContactPresence>) {
        coordinator.presenceQueue.send(update)
    }
}
