package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import ru.ralrenix.core.common.Log
import ru.ralrenix.media.rtc.impl.internal.protocol.WebRtcAnswerDto

internal class AnswerCollector(
    private val endpoint: RtcEndpoint,
    private val answered: CompletableDeferred<String>,
) : FlowCollector<WebRtcAnswerDto> {
    override suspend fun emit(value: WebRtcAnswerDto) {
        val answer = value
        // For diagnostics: the last 12 answers seen (peer_id/endpoint_id) are remembered.
        endpoint.answersSeen =
            (endpoint.answersSeen + "${answer.peerId}/${answer.endpointId}").takeLast(12)
        if (answer.endpointId != endpoint.endpointId && answer.peerId == endpoint.peerId) {
            Log.d("Rtc", "${endpoint.peerId} answer for another endpoint: endpoint_id=${answer.endpointId} ours=${endpoint.endpointId} setup=${answer.sdp.setupRoleOf()}")
        }
        // Frames for other endpoints and frames with an empty SDP never reach the deferred, so
        // only this endpoint's own non-empty answer can settle it.
        if (answer.endpointId != endpoint.endpointId || answer.sdp.isEmpty()) return@emit

        // A frame with "a=setup:actpass" is not an answer and must not complete the
        // deferred. If no real answer follows, fail with a distinct diagnosis.
        if (answer.sdp.setupRoleOf() == "actpass") {
            Log.d("Rtc", "${endpoint.peerId} skipped a frame that is not an answer (setup=actpass)")
            // A short grace period decides whether a real answer follows.
            endpoint.scope.launch {
                delay(400)
                // Each actpass frame starts its own timer. A real answer that arrives within 400
                // ms completes the deferred first, and the failure is then skipped.
                if (!answered.isCompleted) {
                    Log.e("Rtc", "${endpoint.peerId} no answer after a frame with setup=actpass: peer_id=${answer.peerId} scope=${answer.scope} endpoint_id=${answer.endpointId} sameAsOurOffer=${answer.sdp == endpoint.sentOffer}\n${answer.sdp}")
                    answered.completeExceptionally(
                        IllegalStateException("the server answered the offer with setup=actpass (${endpoint.signalingScope})"),
                    )
                }
            }
            return@emit
        }
        // Only the first complete call takes effect. Later answers for this endpoint leave the
        // stored SDP unchanged.
        answered.complete(answer.sdp)
    }
}
