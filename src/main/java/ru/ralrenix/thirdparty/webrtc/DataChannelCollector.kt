/*
 * Forwards the data channel carried by each new-data-channel event to the wrapped collector.
 */
package ru.ralrenix.thirdparty.webrtc

import kotlinx.coroutines.flow.FlowCollector

internal class DataChannelCollector<T>(
    private val collector: FlowCollector<DataChannel>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any other event type throws ClassCastException, so only matching events may arrive here.
        collector.emit((value as PeerConnectionEvent.NewDataChannel).dataChannel)
    }
}
