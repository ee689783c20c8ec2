/*
 * Logs each peer connection state and settles the connect deferred from it. Connected completes
 * the deferred, and Failed fails it with the signaling scope in the message.
 */
package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.core.common.Log
import ru.ralrenix.thirdparty.webrtc.PeerConnectionState

internal class PeerConnectionStateCollector(
    private val endpoint: RtcEndpoint,
    private val connected: CompletableDeferred<Unit>,
) : FlowCollector<PeerConnectionState> {
    override suspend fun emit(value: PeerConnectionState) {
        val state = value
        Log.d("Rtc", "${endpoint.peerId} pc state: $state")
        // A deferred completes only once, so a Failed after Connected, or a repeated state,
        // changes nothing.
        when (state) {
            PeerConnectionState.Connected -> connected.complete(Unit)
            PeerConnectionState.Failed -> connected.completeExceptionally(
                IllegalStateException("peer connection failed (${endpoint.signalingScope})"),
            )
            else -> Unit
        }
    }
}
