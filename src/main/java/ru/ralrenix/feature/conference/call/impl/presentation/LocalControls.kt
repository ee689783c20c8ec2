package ru.ralrenix.feature.conference.call.impl.presentation

/**
 * Local media/control flags folded into the call state alongside the room projection.
 */
internal data class LocalControls(
    val micEnabled: Boolean,
    val cameraEnabled: Boolean,
    val micConnecting: Boolean,
    val cameraConnecting: Boolean,
    val frontCamera: Boolean,
    val incomingAudioMuted: Boolean,
)
