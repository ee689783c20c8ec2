package ru.ralrenix.feature.conference.call.impl.presentation

import ru.ralrenix.media.rtc.api.LocalMediaDevice
import ru.ralrenix.media.rtc.api.MediaKind
import ru.ralrenix.media.rtc.api.publishes

/** Combines device state with UI desires into the live publishing snapshot. */
internal fun combineLocalControls(
    devices: List<LocalMediaDevice>,
    wanted: Set<MediaKind>,
    frontCamera: Boolean,
    incomingAudioMuted: Boolean,
): LocalControls {
    // What is live comes from the devices; the wanted set only marks where it differs
    // from what the user asked for.
    val micOn = devices.publishes(MediaKind.MICROPHONE)
    val cameraOn = devices.publishes(MediaKind.CAMERA)
    // Set only while the device is wanted but not yet publishing.
    val micWanted = !micOn && MediaKind.MICROPHONE in wanted
    // Each flag needs the device not to be publishing, so a Wanted flag and its matching On flag
    // are never both true. A kind missing from wanted gives false.
    val cameraWanted = !cameraOn && MediaKind.CAMERA in wanted
    // frontCamera and incomingAudioMuted pass through unchanged.
    return LocalControls(
        micEnabled = micOn,
        cameraEnabled = cameraOn,
        micConnecting = micWanted,
        cameraConnecting = cameraWanted,
        frontCamera = frontCamera,
        incomingAudioMuted = incomingAudioMuted,
    )
}
