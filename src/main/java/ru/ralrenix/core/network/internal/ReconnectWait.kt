package ru.ralrenix.core.network.internal

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Waits for the next reconnect attempt.
 *
 * If the network is known to be down the call suspends until the network becomes
 * reachable again and then returns without any further delay.
 *
 * If the network is up the call waits [delayMillis], returning earlier when
 * [networkUp] emits `true` again.
 */
internal suspend fun awaitNextAttempt(delayMillis: Long, networkUp: StateFlow<Boolean>) {
    if (!networkUp.value) {
        networkUp.first { it }
        return
    }
    // drop(1) skips the current true value, so only a fresh true after an outage ends the wait
    // early. A timeout simply returns.
    withTimeoutOrNull(delayMillis) { networkUp.drop(1).first { it } }
}
