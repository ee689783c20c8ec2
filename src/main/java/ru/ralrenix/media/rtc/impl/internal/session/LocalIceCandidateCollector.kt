/*
 * Sends each local ICE candidate to the node as a fire command, addressed with the endpoint's
 * peer, conference, scope, node and endpoint ids. Candidates gathered early wait until the offer
 * has been sent.
 */
package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.media.rtc.impl.internal.protocol.IceCandidateDto
import ru.ralrenix.media.rtc.impl.internal.protocol.WebRtcIceCandidateDto
import ru.ralrenix.media.rtc.impl.internal.protocol.WebRtcIceCandidateFireCommand
import ru.ralrenix.thirdparty.webrtc.IceCandidate

internal class LocalIceCandidateCollector(
    private val offerSent: CompletableDeferred<Unit>,
    private val endpoint: RtcEndpoint,
) : FlowCollector<IceCandidate> {
    override suspend fun emit(value: IceCandidate) {
        // Suspends until offerSent completes, so no candidate reaches the node before the offer
        // does.
        offerSent.await()
        endpoint.protocol.fire(
            WebRtcIceCandidateFireCommand(
                WebRtcIceCandidateDto(
                    peerId = endpoint.peerId,
                    conferenceTag = endpoint.conferenceTag,
                    scope = endpoint.signalingScope,
                    rtcNodeId = endpoint.rtcNodeId,
                    endpointId = endpoint.endpointId,
                    candidate = endpoint.json.encodeToJsonElement(
                        IceCandidateDto.serializer(),
                        IceCandidateDto(value.candidate, value.sdpMid, value.sdpMLineIndex),
                    ),
                ),
            ),
        )
    }
}
