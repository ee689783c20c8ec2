/*
 * Forwards the ICE candidate carried by each new-ICE-candidate event to the wrapped collector.
 */
package ru.ralrenix.thirdparty.webrtc

import kotlinx.coroutines.flow.FlowCollector

internal class IceCandidateCollector<T>(
    private val collector: FlowCollector<IceCandidate>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any other event type throws ClassCastException, so only matching events may arrive here.
        collector.emit((value as PeerConnectionEvent.NewIceCandidate).candidate)
    }
}
