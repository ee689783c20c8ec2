/*
 * Only logs each ICE connection state change, tagged with the peer id. It completes nothing and
 * drives no other state.
 */
package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.core.common.Log
import ru.ralrenix.thirdparty.webrtc.IceConnectionState

internal class IceConnectionStateCollector(
    private val endpoint: RtcEndpoint,
) : FlowCollector<IceConnectionState> {
    override suspend fun emit(value: IceConnectionState) {
        Log.d("Rtc", "${endpoint.peerId} ice state: $value")
    }
}
