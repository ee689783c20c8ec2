/*
 * Forwards the RTP receiver carried by each remove-track event to the wrapped collector.
 */
package ru.ralrenix.thirdparty.webrtc

import kotlinx.coroutines.flow.FlowCollector

internal class RtpReceiverCollector<T>(
    private val collector: FlowCollector<RtpReceiver>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any other event type throws ClassCastException, so only matching events may arrive here.
        collector.emit((value as PeerConnectionEvent.RemoveTrack).rtpReceiver)
    }
}
