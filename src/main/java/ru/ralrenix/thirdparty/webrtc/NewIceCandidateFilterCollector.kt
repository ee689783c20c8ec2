/*
 * Passes new-ICE-candidate events through unchanged and turns every other value into null, so each
 * input yields one emission.
 */
package ru.ralrenix.thirdparty.webrtc

import kotlinx.coroutines.flow.FlowCollector

internal class NewIceCandidateFilterCollector<T>(
    private val collector: FlowCollector<PeerConnectionEvent.NewIceCandidate?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Non-matching values still emit null rather than being dropped.
        when (value) {
            is PeerConnectionEvent.NewIceCandidate -> collector.emit(value)
            else -> collector.emit(null)
        }
    }
}
