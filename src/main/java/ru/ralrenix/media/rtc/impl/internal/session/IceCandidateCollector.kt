/*
 * Filters remote ICE candidate pushes down to the ones addressed to this endpoint, and passes each
 * usable one to the endpoint, which buffers or applies it.
 */
package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.media.rtc.impl.internal.protocol.WebRtcIceCandidateDto

internal class IceCandidateCollector(
    private val endpoint: RtcEndpoint,
) : FlowCollector<WebRtcIceCandidateDto> {
    override suspend fun emit(value: WebRtcIceCandidateDto) {
        val push = value
        if (push.endpointId != endpoint.endpointId) return@emit
        // A push whose candidate resolves to null is dropped.
        val candidate = push.resolvedCandidate() ?: return@emit
        if (candidate.candidate.isEmpty()) return@emit // end-of-candidates marker
        endpoint.addRemoteCandidate(candidate)
    }
}
