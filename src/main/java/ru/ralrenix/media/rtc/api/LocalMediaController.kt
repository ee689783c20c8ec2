package ru.ralrenix.media.rtc.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Controls which local media (microphone, camera, screen) the shared call publishes.
 */
public interface LocalMediaController {
    /** Kinds the user has chosen to publish. */
    public val wanted: StateFlow<Set<MediaKind>>

    /** The local devices currently published. */
    public val devices: StateFlow<List<LocalMediaDevice>>

    /** Whether the camera is the front-facing one. */
    public val frontCamera: StateFlow<Boolean>

    /** Emits a kind whose publishing failed. */
    public val publishFailures: Flow<MediaKind>

    /**
     * Records the choice in [wanted]; [devices] shows what actually got published, so the two can
     * differ.
     */
    public fun setPublishing(kind: MediaKind, enabled: Boolean)

    /**
     * [frontCamera] reports which camera is in use afterwards.
     */
    public fun flipCamera()
}
