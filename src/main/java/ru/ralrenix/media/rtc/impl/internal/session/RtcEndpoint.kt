package ru.ralrenix.media.rtc.impl.internal.session

import kotlin.coroutines.coroutineContext
import kotlin.text.lineSequence
import kotlin.text.removePrefix
import kotlin.text.startsWith
import kotlin.text.trim
import kotlin.time.TimeSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import ru.ralrenix.core.common.Log
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.media.rtc.impl.internal.protocol.IceCandidateDto
import ru.ralrenix.media.rtc.impl.internal.protocol.WebRtcAnswerPushCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.WebRtcIceCandidatePushCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.WebRtcOfferDto
import ru.ralrenix.media.rtc.impl.internal.protocol.WebRtcOfferFireCommand
import ru.ralrenix.thirdparty.webrtc.IceCandidate
import ru.ralrenix.thirdparty.webrtc.OfferAnswerOptions
import ru.ralrenix.thirdparty.webrtc.PeerConnection
import ru.ralrenix.thirdparty.webrtc.PeerConnectionState
import ru.ralrenix.thirdparty.webrtc.SessionDescription
import ru.ralrenix.thirdparty.webrtc.SessionDescriptionType
import ru.ralrenix.thirdparty.webrtc.onConnectionStateChange
import ru.ralrenix.thirdparty.webrtc.onIceCandidate
import ru.ralrenix.thirdparty.webrtc.onIceConnectionStateChange

/** The `a=setup:` role of an SDP, or "absent" if it has no such line. */
internal fun String.setupRoleOf(): String =
    lineSequence().firstOrNull { it.startsWith("a=setup:") }?.removePrefix("a=setup:")?.trim() ?: "absent"

/**
 * One PeerConnection endpoint negotiated with one RTC node (addressed by [rtcNodeId])
 * through the signaling protocol.
 */
internal class RtcEndpoint(
    internal val scope: CoroutineScope,
    internal val protocol: ProtocolClient,
    internal val conferenceTag: String,
    internal val peerId: String,
    internal val signalingScope: String,
    internal val rtcNodeId: String,
    /** Sent with the offer; 0 omits it. */
    private val deviceId: Long,
    /** Sent with the offer; 0 omits it. */
    private val authorSsrc: Long,
    /** Optional receiver SSRC sent with the offer; null or 0 omits it. */
    private val receiverSsrc: Long? = null,
    /** Port sent with the offer; 0 omits it. */
    private val port: Int,
) {

    val pc: PeerConnection = PeerConnection()

    /** Id of this endpoint, carried on the offer and matched against incoming pushes. */
    internal val endpointId = newEndpointId(signalingScope)

    internal val json = Json {
        encodeDefaults = false
        explicitNulls = false
    }

    private val jobs = mutableListOf<Job>()

    /**
     * Remote ICE candidates that arrive before the answer is applied as the remote description
     * are buffered here and applied once it is set.
     */
    private val pendingRemoteCandidates = mutableListOf<IceCandidateDto>()
    /**
     * Guarded by candidatesMutex; it only ever goes from false to true.
     */
    private var remoteDescriptionSet = false
    private val candidatesMutex = Mutex()

    /** The last offer sent on this endpoint and the recent answers seen, for timeout diagnostics. */
    @Volatile
    internal var sentOffer: String = ""
    @Volatile
    internal var answersSeen: List<String> = emptyList()

    /** Negotiates offer/answer with the node and returns once the peer connection is connected. */
    suspend fun connect(offerOptions: OfferAnswerOptions, preferH264: Boolean) {
        // Periodic stats logging, detached from the connect call.
        jobs += scope.launch {
            // One logger per connect call.
            val statsLogger = RtcStatsLogger(peerId)
            while (isActive) {
                delay(STATS_PERIOD_MILLIS)
                // Skipped when no stats are returned.
                pc.getStats()?.let(statsLogger::log)
            }
        }
        val answered = CompletableDeferred<String>()
        val answersAttached = CompletableDeferred<Unit>()
        val candidatesAttached = CompletableDeferred<Unit>()
        // Subscribe to the answer pushes before the offer is sent.
        jobs += scope.launch(start = CoroutineStart.UNDISPATCHED) {
            protocol.subscribe(WebRtcAnswerPushCommand) {
                // Signals that the subscription is registered; the offer waits for it.
                answersAttached.complete(Unit)
            }.collect(AnswerCollector(this@RtcEndpoint, answered))
        }
        // UNDISPATCHED runs subscribe immediately in this call, so the attach callback can fire
        // before connect reaches its awaits.
        jobs += scope.launch(start = CoroutineStart.UNDISPATCHED) {
            protocol.subscribe(WebRtcIceCandidatePushCommand) {
                candidatesAttached.complete(Unit)
            }.collect(IceCandidateCollector(this@RtcEndpoint))
        }
        // Trickle local ICE candidates to the node, but only once the offer has been sent.
        val offerSent = CompletableDeferred<Unit>()
        jobs += scope.launch {
            try {
                pc.onIceCandidate.collect(LocalIceCandidateCollector(offerSent, this@RtcEndpoint))
            } catch (c: kotlinx.coroutines.CancellationException) {
                // Rethrown so that close() stops this collector instead of the cancel being
                // logged as a send failure.
                throw c
            } catch (e: Throwable) {
                Log.e("Rtc", "addLocalIceCandidateToRtcEndpoint failed (send) ($signalingScope)", e)
            }
        }
        // Completes [connected] once the peer connection reports Connected.
        val connected = CompletableDeferred<Unit>()
        jobs += scope.launch {
            // Connected completes it; Failed fails the connect at once.
            pc.onConnectionStateChange.collect(PeerConnectionStateCollector(this@RtcEndpoint, connected))
        }
        // Logs ICE connection state changes.
        jobs += scope.launch {
            pc.onIceConnectionStateChange.collect(IceConnectionStateCollector(this@RtcEndpoint))
        }
        // Both subscriptions must be registered before the offer is created, or an answer or
        // candidate pushed right after the offer could arrive before anyone listens.
        answersAttached.await()
        candidatesAttached.await()
        val offer = pc.createOffer(offerOptions)
        // The SDP is rewritten before setLocalDescription, so the local description and the sent
        // offer are the same text.
        val sdp = if (preferH264) preferH264InSdp(offer.sdp) else offer.sdp
        pc.setLocalDescription(SessionDescription(SessionDescriptionType.Offer, sdp))
        Log.d("Rtc", "$peerId offer setup=${sdp.setupRoleOf()}")
        sentOffer = sdp
        // Zero device id, author SSRC, receiver SSRC and port are sent as null.
        protocol.fire(
            WebRtcOfferFireCommand(
                data = WebRtcOfferDto(
                    peerId = peerId,
                    conferenceTag = conferenceTag,
                    scope = signalingScope,
                    rtcNodeId = rtcNodeId,
                    endpointId = endpointId,
                    sdp = sdp,
                    deviceId = deviceId.takeIf { it != 0L },
                    authorSsrc = authorSsrc.takeIf { it != 0L },
                    receiverSsrc = receiverSsrc?.takeIf { it != 0L },
                    port = port.takeIf { it != 0 },
                ),
            )
        )
        // The offer is out: local ICE candidates may be sent now.
        offerSent.complete(Unit)
        // A monotonic mark, so the logged answer latency is not affected by wall-clock changes.
        val offeredAt = TimeSource.Monotonic.markNow()
        // Bounded wait for the pushed answer; on timeout, log what was seen and rethrow.
        val answerSdp = try {
            // The timeout is rethrown to the caller. Jobs started here keep running after any
            // failure until close() is called.
            withTimeout(ANSWER_TIMEOUT_MILLIS, answerSdpAwaiter(answered))
        } catch (timeout: TimeoutCancellationException) {
            Log.e("Rtc", "$peerId no answer in $ANSWER_TIMEOUT_MILLIS ms: " +
                "endpoint_id=$endpointId answers seen meanwhile=$answersSeen")
            throw timeout
        }
        Log.d("Rtc", "$peerId answer setup=${answerSdp.setupRoleOf()} " +
            "in ${offeredAt.elapsedNow().inWholeMilliseconds} ms")
        // The remote description must be set before the buffered candidates are flushed, since
        // adding a candidate needs it.
        pc.setRemoteDescription(SessionDescription(SessionDescriptionType.Answer, answerSdp))
        // Remote description is now set -> apply any buffered remote ICE candidates.
        flushRemoteCandidates()
        // Wait until connected, unless the connection already is.
        withTimeout(CONNECT_TIMEOUT_MILLIS) {
            // The check skips the wait when the state is already Connected. This timeout is
            // separate from the answer timeout, so the two waits can take up to 16 s together.
            if (pc.connectionState != PeerConnectionState.Connected) connected.await()
        }
        Log.d("Rtc", "endpoint connected: $signalingScope device=$deviceId")
    }

    fun close() {
        // Clearing the list lets close() be called more than once; failures from pc.close() are
        // swallowed.
        jobs.forEach { it.cancel() }
        jobs.clear()
        runCatching { pc.close() }
    }

    /** Adds a remote ICE candidate, or buffers it if the remote description isn't set yet. */
    suspend fun addRemoteCandidate(candidate: IceCandidateDto) {
        val buffered = candidatesMutex.withLock {
            if (!remoteDescriptionSet) {
                pendingRemoteCandidates += candidate
                true
            } else false
        }
        // Applied outside the lock so the mutex is not held across the peer connection call.
        if (!buffered) applyCandidate(candidate)
    }

    private suspend fun flushRemoteCandidates() {
        val toApply = candidatesMutex.withLock {
            // Setting the flag and draining the buffer in one locked step means each candidate is
            // either buffered and flushed here or applied directly, never dropped.
            remoteDescriptionSet = true
            pendingRemoteCandidates.toList().also { pendingRemoteCandidates.clear() }
        }
        for (dto in toApply) applyCandidate(dto)
    }

    // Applies a remote ICE candidate; failures are logged, cancellation propagates.
    private suspend fun applyCandidate(dto: IceCandidateDto) {
        runCatching {
            // A missing sdpMid defaults to "0" and a missing line index to 0.
            pc.addIceCandidate(IceCandidate(dto.sdpMid ?: "0", dto.sdpMLineIndex ?: 0, dto.candidate))
        }.onFailure {
            // A cancel must propagate instead of being logged and swallowed here.
            coroutineContext.ensureActive()
            Log.e("Rtc", "addIceCandidate failed ($signalingScope)", it)
        }
    }

    private companion object {
        /**
         * 10 s between stats logs.
         */
        const val STATS_PERIOD_MILLIS = 10_000L
        const val ANSWER_TIMEOUT_MILLIS = 8_000L
        const val CONNECT_TIMEOUT_MILLIS = 8_000L
        // How many recent answers are kept for the timeout diagnostic.
        const val ANSWERS_KEPT = 12
        const val INVALID_ANSWER_GRACE_MILLIS = 400L
        const val TAG = "Rtc"
        const val OFFER_ROLE = "actpass"
    }
}
