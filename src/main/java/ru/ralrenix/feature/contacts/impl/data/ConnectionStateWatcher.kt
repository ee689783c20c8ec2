/*
 * Writes zero to the coordinator's awaitingSnapshotUntil on each connection state other than
 * Connected. It collects the state flow on the caller's coroutine.
 */
package ru.ralrenix.feature.contacts.impl.data

import kotlinx.coroutines.flow.Flow

import ru.ralrenix.core.network.ConnectionState

/**
 * Сбрасываем [ContactsSyncCoordinator.awaitingSnapshotUntil] при любом состоянии,
 * кроме `Connected`.
 */
internal class ConnectionStateWatcher(
    private val connectionState: Flow<ConnectionState>,
    private val coordinator: ContactsSyncCoordinator,
) {
    /**
     * Returns only when the state flow completes. Repeated non-Connected states just write zero
     * again.
     */
    suspend fun watch() {
        connectionState.collect { state ->
            if (state != ConnectionState.Connected) coordinator.awaitingSnapshotUntil = 0L
        }
    }
}
