package ru.ralrenix.media.rtc.api

import kotlinx.coroutines.flow.StateFlow

/**
 * Remote call media: the incoming-audio mute plus the live remote video streams.
 */
public interface RemoteMedia {
    public val incomingAudioMuted: StateFlow<Boolean>
    public fun setIncomingAudioMuted(muted: Boolean)
    /**
     * A client may have several streams; videoFor and screenShare each pick one.
     */
    public val videos: StateFlow<List<RemoteVideoStream>>
}
