// Stand-in for the vendored WebRTC wrapper `ru.ralrenix.thirdparty.webrtc`: local capture without
// devices. getUserMedia hands out live tracks that carry no media; see PeerConnection.kt.
package ru.ralrenix.thirdparty.webrtc

import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

enum class FacingMode { User, Environment }

open class MediaStreamTrack internal constructor(internal val kind: String) {
    internal val id: String = UUID.randomUUID().toString()

    @Volatile
    internal var enabled = true

    @Volatile
    internal var ended = false

    fun stop() {
        ended = true
    }
}

class AudioTrack internal constructor() : MediaStreamTrack("audio") {
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}

class VideoTrack internal constructor(@Volatile internal var facingMode: FacingMode?) : MediaStreamTrack("video") {
    internal val sinks = CopyOnWriteArrayList<org.webrtc.VideoSink>()

    fun addSink(sink: org.webrtc.VideoSink) {
        sinks.addIfAbsent(sink)
    }

    fun removeSink(sink: org.webrtc.VideoSink) {
        sinks.remove(sink)
    }

    /**
     * Only the stored facing mode flips; no camera is opened or switched.
     */
    suspend fun switchCamera() {
        check(!ended) { "track ended" }
        val current = checkNotNull(facingMode) { "not a camera track" }
        facingMode = if (current == FacingMode.User) FacingMode.Environment else FacingMode.User
    }
}

class MediaStream internal constructor(internal val tracks: List<MediaStreamTrack>) {
    internal val id: String = UUID.randomUUID().toString()

    fun release() {
        tracks.forEach { it.stop() }
    }
}

val MediaStream.videoTracks: List<VideoTrack> get() = tracks.filterIsInstance<VideoTrack>()

val MediaStream.audioTracks: List<AudioTrack> get() = tracks.filterIsInstance<AudioTrack>()

class VideoTrackConstraints {
    internal var facingMode: FacingMode = FacingMode.User
    internal var width = 0
    internal var height = 0
    internal var frameRate = 0.0

    fun facingMode(mode: FacingMode) { facingMode = mode }
    fun width(value: Int) { width = value }
    fun height(value: Int) { height = value }
    fun frameRate(value: Double) { frameRate = value }
}

class MediaStreamConstraints {
    internal var video: VideoTrackConstraints? = null

    fun video(build: VideoTrackConstraints.() -> Unit) {
        video = VideoTrackConstraints().apply(build)
    }
}

object MediaDevices {
    /**
     * With audio false this returns an empty stream, whereas W3C getUserMedia rejects a request
     * for neither audio nor video.
     */
    suspend fun getUserMedia(audio: Boolean): MediaStream =
        MediaStream(if (audio) listOf(AudioTrack()) else emptyList())

    suspend fun getUserMedia(builder: MediaStreamConstraints.() -> Unit): MediaStream {
        val video = MediaStreamConstraints().apply(builder).video
        // The width, height and frame rate constraints are kept but never applied. Without a video
        // block the stream comes back empty rather than failing.
        return MediaStream(listOfNotNull(video?.let { VideoTrack(it.facingMode) }))
    }
}
