/*
 * Kind of join submission that ConferenceJoinState.joinMode picks from the permissions and the
 * media toggles.
 */
package ru.ralrenix.feature.conference.join.impl.presentation

enum class JoinSubmitMode {
    WITH_CAMERA,
    AUDIO_ONLY,
    NO_AUDIO_NO_VIDEO,
    WITHOUT_MEDIA,
}
