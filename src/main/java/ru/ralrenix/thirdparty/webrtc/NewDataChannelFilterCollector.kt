/*
 * Passes new-data-channel events through unchanged and turns every other value into null, so each
 * input yields one emission.
 */
package ru.ralrenix.thirdparty.webrtc

import kotlinx.coroutines.flow.FlowCollector

internal class NewDataChannelFilterCollector<T>(
    private val collector: FlowCollector<PeerConnectionEvent.NewDataChannel?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Non-matching values still emit null rather than being dropped.
        when (value) {
            is PeerConnectionEvent.NewDataChannel -> collector.emit(value)
            else -> collector.emit(null)
        }
    }
}
