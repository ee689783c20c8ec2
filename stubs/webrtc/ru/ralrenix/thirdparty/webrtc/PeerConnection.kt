// Stand-in for the vendored WebRTC wrapper `ru.ralrenix.thirdparty.webrtc`, whose classes are
// missing and whose native WebRTC cannot run on a host JVM. No media flows and no network is
// opened: a peer connection writes an SDP offer for its transceivers, takes the answer, gathers
// one host candidate on 127.0.0.1 per m-line, turns connected once both descriptions are set and
// reports remote tracks and zeroed stats.
package ru.ralrenix.thirdparty.webrtc

import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class PeerConnection() {
    /** Replayed, so a collector that starts late still sees what happened (a stand-in shortcut). */
    internal val events = MutableSharedFlow<PeerConnectionEvent>(
        replay = EVENT_HISTORY,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    @Volatile
    var connectionState: PeerConnectionState = PeerConnectionState.New
        private set

    private class Transceiver(
        val kind: String,
        val direction: String,
        val track: MediaStreamTrack?,
        val streamIds: List<String>,
        val ssrc: Long,
    ) {
        var remoteTrack: MediaStreamTrack? = null
    }

    private val transceivers = mutableListOf<Transceiver>()
    private var localDescription: SessionDescription? = null
    private var remoteDescription: SessionDescription? = null
    private val sessionId = random.nextLong() and Long.MAX_VALUE
    private val ufrag = token(8)
    private val pwd = token(24)
    private val fingerprint = (1..32).joinToString(":") { "%02X".format(random.nextInt(256)) }
    private val port = 40000 + portCounter.getAndIncrement() % 20000

    fun addTrack(track: MediaStreamTrack, vararg streams: MediaStream) {
        checkOpen()
        transceivers += Transceiver(track.kind, "sendrecv", track, streams.map { it.id }, ssrc())
    }

    suspend fun createOffer(options: OfferAnswerOptions): SessionDescription {
        checkOpen()
        if (options.recvAudio && transceivers.none { it.kind == "audio" }) {
            transceivers += Transceiver("audio", "recvonly", null, emptyList(), 0)
        }
        if (options.recvVideo && transceivers.none { it.kind == "video" }) {
            transceivers += Transceiver("video", "recvonly", null, emptyList(), 0)
        }
        return SessionDescription(SessionDescriptionType.Offer, offerSdp())
    }

    suspend fun setLocalDescription(description: SessionDescription) {
        checkOpen()
        // This stub accepts only an offer as the local description, so it can never answer a
        // remote offer; standard WebRTC also accepts a local answer.
        check(description.type == SessionDescriptionType.Offer) { "only offers are made here" }
        check(mediaSections(description.sdp).size == transceivers.size) { "the offer does not match the transceivers" }
        localDescription = description
        transceivers.forEachIndexed { index, _ ->
            val candidate = "candidate:${1000 + index} 1 udp 2122260223 127.0.0.1 ${port + index} typ host " +
                "generation 0 ufrag $ufrag network-id 1"
            events.tryEmit(PeerConnectionEvent.NewIceCandidate(IceCandidate(index.toString(), index, candidate)))
        }
        if (remoteDescription != null) connect()
    }

    suspend fun setRemoteDescription(description: SessionDescription) {
        checkOpen()
        // Only an answer is accepted as the remote description; standard WebRTC also accepts a
        // remote offer. A mismatch in the number of m-lines fails with IllegalStateException.
        check(description.type == SessionDescriptionType.Answer) { "only answers are taken here" }
        val offer = checkNotNull(localDescription) { "an answer without an offer" }
        val answered = mediaSections(description.sdp)
        check(answered.size == mediaSections(offer.sdp).size) { "the answer does not match the offer's m-lines" }
        val setup = description.sdp.lineSequence().firstOrNull { it.startsWith("a=setup:") }
        check(setup != "a=setup:actpass") { "an answer must not use a=setup:actpass" }
        remoteDescription = description
        answered.forEachIndexed { index, section ->
            val transceiver = transceivers[index]
            val remoteSends = section.none { it == "a=recvonly" || it == "a=inactive" }
            if (remoteSends) {
                val track = if (transceiver.kind == "audio") AudioTrack() else VideoTrack(null)
                transceiver.remoteTrack = track
                events.tryEmit(PeerConnectionEvent.Track(TrackEvent(track)))
            }
        }
        if (localDescription != null) connect()
    }

    suspend fun addIceCandidate(candidate: IceCandidate): Boolean {
        checkOpen()
        if (remoteDescription == null) return false
        // The candidate is never applied or stored. Only its prefix and m-line index are checked,
        // and it has no effect on reaching Connected.
        return candidate.candidate.startsWith("candidate:") && candidate.sdpMLineIndex in transceivers.indices
    }

    suspend fun getStats(): RtcStatsReport? {
        if (connectionState == PeerConnectionState.Closed) return null
        val stats = mutableMapOf<String, RtcStats>()
        transceivers.forEachIndexed { index, t ->
            if (t.track != null) {
                stats["OT$index"] = RtcStats(
                    "outbound-rtp",
                    mapOf("kind" to t.kind, "ssrc" to t.ssrc, "mid" to "$index", "packetsSent" to 0L, "bytesSent" to 0L),
                )
            }
            if (t.remoteTrack != null) {
                stats["IT$index"] = RtcStats(
                    "inbound-rtp",
                    mapOf("kind" to t.kind, "mid" to "$index", "packetsReceived" to 0L, "bytesReceived" to 0L),
                )
            }
        }
        return RtcStatsReport(stats)
    }

    fun close() {
        if (connectionState == PeerConnectionState.Closed) return
        setStates(PeerConnectionState.Closed, IceConnectionState.Closed)
    }

    /**
     * The state jumps from New through Connecting to Connected at once, with no ICE checks. This
     * stub never reaches Disconnected or Failed, which real WebRTC can.
     */
    private fun connect() {
        if (connectionState != PeerConnectionState.New) return
        setStates(PeerConnectionState.Connecting, IceConnectionState.Checking)
        setStates(PeerConnectionState.Connected, IceConnectionState.Connected)
    }

    private fun setStates(state: PeerConnectionState, ice: IceConnectionState) {
        connectionState = state
        events.tryEmit(PeerConnectionEvent.IceConnectionStateChange(ice))
        events.tryEmit(PeerConnectionEvent.ConnectionStateChange(state))
    }

    private fun checkOpen() = check(connectionState != PeerConnectionState.Closed) { "peer connection closed" }

    private fun offerSdp(): String = buildList {
        add("v=0")
        add("o=- $sessionId 2 IN IP4 127.0.0.1")
        add("s=-")
        add("t=0 0")
        add("a=group:BUNDLE " + transceivers.indices.joinToString(" "))
        add(("a=msid-semantic: WMS " + transceivers.flatMap { it.streamIds }.distinct().joinToString(" ")).trimEnd())
        transceivers.forEachIndexed { mid, t ->
            val audio = t.kind == "audio"
            add("m=${t.kind} 9 UDP/TLS/RTP/SAVPF " + if (audio) "111 0" else "96 97 102 103")
            add("c=IN IP4 0.0.0.0")
            add("a=rtcp:9 IN IP4 0.0.0.0")
            add("a=ice-ufrag:$ufrag")
            add("a=ice-pwd:$pwd")
            add("a=ice-options:trickle")
            add("a=fingerprint:sha-256 $fingerprint")
            add("a=setup:actpass")
            add("a=mid:$mid")
            add("a=${t.direction}")
            t.track?.let { track -> t.streamIds.forEach { add("a=msid:$it ${track.id}") } }
            add("a=rtcp-mux")
            if (audio) {
                add("a=rtpmap:111 opus/48000/2")
                add("a=fmtp:111 minptime=10;useinbandfec=1")
                add("a=rtpmap:0 PCMU/8000")
            } else {
                add("a=rtcp-rsize")
                add("a=rtpmap:96 VP8/90000")
                add("a=rtpmap:97 rtx/90000")
                add("a=fmtp:97 apt=96")
                add("a=rtpmap:102 H264/90000")
                add("a=fmtp:102 level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f")
                add("a=rtpmap:103 rtx/90000")
                add("a=fmtp:103 apt=102")
            }
            if (t.track != null) add("a=ssrc:${t.ssrc} cname:$ufrag")
        }
    }.joinToString("\r\n", postfix = "\r\n")

    private companion object {
        const val EVENT_HISTORY = 64
        val random = SecureRandom()
        val portCounter = AtomicInteger()

        fun token(length: Int): String {
            val alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789+/"
            return buildString { repeat(length) { append(alphabet[random.nextInt(alphabet.length)]) } }
        }

        fun ssrc(): Long = 1L + random.nextInt(Int.MAX_VALUE)

        /** The lines of each m-section of [sdp], in order. */
        fun mediaSections(sdp: String): List<List<String>> {
            val sections = mutableListOf<MutableList<String>>()
            for (line in sdp.lineSequence().map { it.trimEnd('\r') }) {
                if (line.startsWith("m=")) sections += mutableListOf(line) else sections.lastOrNull()?.add(line)
            }
            return sections
        }
    }
}

val PeerConnection.onIceCandidate: Flow<IceCandidate>
    get() {
        val candidates = flow<PeerConnectionEvent.NewIceCandidate?> {
            events.collect(NewIceCandidateFilterCollector(this))
        }.filterNotNull()
        return flow { candidates.collect(IceCandidateCollector(this)) }
    }

val PeerConnection.onConnectionStateChange: Flow<PeerConnectionState>
    get() = events.filterIsInstance<PeerConnectionEvent.ConnectionStateChange>().map { it.state }

val PeerConnection.onIceConnectionStateChange: Flow<IceConnectionState>
    get() = events.filterIsInstance<PeerConnectionEvent.IceConnectionStateChange>().map { it.state }

val PeerConnection.onTrack: Flow<TrackEvent>
    get() = events.filterIsInstance<PeerConnectionEvent.Track>().map { it.event }
