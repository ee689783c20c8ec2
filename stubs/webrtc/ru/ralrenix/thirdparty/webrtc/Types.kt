// Stand-in for the vendored WebRTC wrapper `ru.ralrenix.thirdparty.webrtc`, whose classes are
// missing: plain value types of the signalling, without native code. See PeerConnection.kt.
package ru.ralrenix.thirdparty.webrtc

enum class PeerConnectionState { New, Connecting, Connected, Disconnected, Failed, Closed }

enum class IceConnectionState { New, Checking, Connected, Completed, Disconnected, Failed, Closed }

enum class SessionDescriptionType { Offer, Answer }

class SessionDescription(val type: SessionDescriptionType, val sdp: String)

class IceCandidate(val sdpMid: String, val sdpMLineIndex: Int, val candidate: String)

/** [recvAudio] / [recvVideo] add a receive-only transceiver of that kind to the offer. */
class OfferAnswerOptions(val recvVideo: Boolean = false, val recvAudio: Boolean = false)

class RtcStatsReport(val stats: Map<String, RtcStats>)

class RtcStats(val type: String, val members: Map<String, Any?>)

class DataChannel internal constructor()

class RtpReceiver internal constructor()

class TrackEvent internal constructor(val track: MediaStreamTrack?)

sealed interface PeerConnectionEvent {
    class NewIceCandidate(val candidate: IceCandidate) : PeerConnectionEvent
    /**
     * The PeerConnection stub never emits NewDataChannel or RemoveTrack, and DataChannel and
     * RtpReceiver carry no members.
     */
    class NewDataChannel(val dataChannel: DataChannel) : PeerConnectionEvent
    class RemoveTrack(val rtpReceiver: RtpReceiver) : PeerConnectionEvent
    class ConnectionStateChange(val state: PeerConnectionState) : PeerConnectionEvent
    class IceConnectionStateChange(val state: IceConnectionState) : PeerConnectionEvent
    class Track(val event: TrackEvent) : PeerConnectionEvent
}

enum class NativeVideoScaleType { CROP, FIT, FILL }
