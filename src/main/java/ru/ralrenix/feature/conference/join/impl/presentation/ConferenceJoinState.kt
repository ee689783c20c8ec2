/*
 * Holds the immutable state of the screen shown before joining a conference, and derives from it
 * what the screen may show and how joining is submitted. The derived values are computed from the
 * two permission statuses and the mic and camera toggles. permissionMode feeds showFeed,
 * cameraToggleAllowed, canJoin and joinMode, so changing its rules changes all of them.
 */
package ru.ralrenix.feature.conference.join.impl.presentation

import ru.ralrenix.media.audio.route.api.AudioRouteId
import ru.ralrenix.media.audio.route.api.AudioRouteInfo
import ru.ralrenix.media.rtc.api.MediaKind
import ru.ralrenix.system.permission.PermissionStatus

data class ConferenceJoinState(
    val meetingName: String = "",
    val joinAsName: String = "",
    val roomParticipants: Int = 0,
    val cameraStatus: PermissionStatus = PermissionStatus.NOT_DETERMINED,
    val microphoneStatus: PermissionStatus = PermissionStatus.NOT_DETERMINED,
    val micEnabled: Boolean = true,
    val cameraEnabled: Boolean = false,
    val frontCamera: Boolean = true,
    val audioRoutes: List<AudioRouteInfo> = emptyList(),
    val selectedAudioRouteId: AudioRouteId? = null,
    val audioSheetVisible: Boolean = false,
) {
    /**
     * Cases are checked in order. For example, mic GRANTED with camera DENIED gives CAMERA_DENIED,
     * while mic DENIED with camera GRANTED, or any NOT_DETERMINED status, falls through to PROMPT.
     */
    val permissionMode: JoinPermissionMode
        get() {
            val camGranted = cameraStatus == PermissionStatus.GRANTED
            val micGranted = microphoneStatus == PermissionStatus.GRANTED
            val camDenied = cameraStatus.isDenied()
            val micDenied = microphoneStatus.isDenied()
            return when {
                micGranted && camGranted -> JoinPermissionMode.GRANTED
                micGranted && camDenied -> JoinPermissionMode.CAMERA_DENIED
                micDenied && camDenied -> JoinPermissionMode.BLOCKED
                else -> JoinPermissionMode.PROMPT
            }
        }

    val showFeed: Boolean
        get() = permissionMode == JoinPermissionMode.GRANTED && cameraEnabled

    val micToggleAllowed: Boolean
        get() = microphoneStatus == PermissionStatus.GRANTED

    val cameraToggleAllowed: Boolean
        get() = permissionMode == JoinPermissionMode.GRANTED

    /**
     * Joining is allowed in every mode except PROMPT, including BLOCKED.
     */
    val canJoin: Boolean
        get() = permissionMode != JoinPermissionMode.PROMPT

    /**
     * Null when no route is selected or when the selected id is not in audioRoutes.
     */
    val selectedAudioRoute: AudioRouteInfo?
        get() = audioRoutes.firstOrNull { it.id == selectedAudioRouteId }

    fun requestedMedia(): Set<MediaKind> = buildSet {
        if (micEnabled) add(MediaKind.MICROPHONE)
        if (cameraEnabled) add(MediaKind.CAMERA)
    }

    /**
     * BLOCKED takes priority over the toggles. With both toggles on but mode CAMERA_DENIED,
     * showFeed is false, so the result is AUDIO_ONLY.
     */
    val joinMode: JoinSubmitMode
        get() = when {
            permissionMode == JoinPermissionMode.BLOCKED -> JoinSubmitMode.WITHOUT_MEDIA
            !cameraEnabled && !micEnabled -> JoinSubmitMode.NO_AUDIO_NO_VIDEO
            showFeed -> JoinSubmitMode.WITH_CAMERA
            else -> JoinSubmitMode.AUDIO_ONLY
        }

    companion object {
        /**
         * Sample state with both permissions granted and both toggles on, so permissionMode is
         * GRANTED and joinMode is WITH_CAMERA; the first of the two routes is selected.
         */
        fun fake() = ConferenceJoinState(
            meetingName = "Radio",
            joinAsName = "Демо пользователь",
            roomParticipants = 3,
            cameraStatus = PermissionStatus.GRANTED,
            microphoneStatus = PermissionStatus.GRANTED,
            micEnabled = true,
            cameraEnabled = true,
            audioRoutes = List(2) { AudioRouteInfo.fake(it) },
            selectedAudioRouteId = AudioRouteInfo.fake(0).id,
        )
    }
}

/**
 * DENIED and DENIED_PERMANENTLY both count as denied, while NOT_DETERMINED does not.
 */
private fun PermissionStatus.isDenied(): Boolean =
    this == PermissionStatus.DENIED || this == PermissionStatus.DENIED_PERMANENTLY
