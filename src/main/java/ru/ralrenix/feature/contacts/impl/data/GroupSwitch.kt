/*
 * Forwards the remote group flow into a given collector, tagging every list with the user id
 * passed in. The invoke operator lets an instance be called like a function.
 */
package ru.ralrenix.feature.contacts.impl.data

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map

import ru.ralrenix.feature.contacts.api.model.ContactGroup

/** Списки групп от сервера в паре с userId; при userId == 0 — пустой поток. */
internal class GroupSwitch(
    private val coordinator: ContactsSyncCoordinator,
) {
    /**
     * Suspends until the chosen flow completes. For id 0 that happens at once, and the collector
     * gets nothing.
     */
    suspend operator fun invoke(collector: FlowCollector<Pair<Long, List<ContactGroup>>>, userId: Long): Unit =
        collector.emitAll(
            if (userId == 0L) {
                emptyFlow()
            } else {
                // With the unlimited buffer, the remote side never waits on a slow collector.
                // Lists queue up instead, and userId 7 turns list L into (7, L).
                coordinator.remote.groups
                    .buffer(Channel.UNLIMITED)
                    .map { userId to it }
            },
        )
}
