/*
 * Fixed test tag strings for the join screen's controls, so that UI tests can find the back,
 * settings, media toggle, audio, join and grant elements by a stable identifier.
 */
package ru.ralrenix.feature.conference.join.impl.presentation

object ConferenceJoinTestTags {
    const val BACK = "conference_join_back"
    const val SETTINGS = "conference_join_settings"
    const val SELF_LABEL = "conference_join_self_label"
    const val MIC = "conference_join_mic"
    const val CAMERA = "conference_join_camera"
    const val FLIP = "conference_join_flip"
    const val AUDIO = "conference_join_audio"
    const val SCREEN = "conference_join_screen"
    const val JOIN = "conference_join_submit"
    const val GRANT = "conference_join_grant"
}
