/*
 * Supplies fixed string identifiers that call-screen composables attach and UI tests look up,
 * grouped by the main screen, its bottom sheets, stage variants and presentation parts. Every
 * value is a compile-time constant except the per-layout tag, which is built from the layout's
 * enum name.
 */
package ru.ralrenix.feature.conference.call.impl.presentation

import ru.ralrenix.feature.conference.call.impl.domain.model.CallLayout

/**
 * Stable Compose test tags for the call screen. They are deliberately **not** part of the UI, they
 * are only hooks that UI tests use to find a composable without depending on user-facing text.
 */
object ConferenceCallTestTags {
    /**
     * Tests match on the exact string, so changing a value breaks any lookup that uses the old
     * text; each value must stay unique so a lookup resolves to one node.
     */
    const val SCREEN = "conference_call_screen"
    const val OVERFLOW = "conference_call_overflow"
    const val ALONE = "conference_call_alone"
    const val ALONE_COPY = "conference_call_alone_copy"
    const val MINIMIZE = "conference_call_minimize"
    const val TITLE = "conference_call_title"
    const val CHAT = "conference_call_chat"
    const val PARTICIPANTS = "conference_call_participants"
    const val LAYOUT = "conference_call_layout"
    const val AUDIO = "conference_call_audio"
    const val STAGE = "conference_call_stage"
    const val MIC = "conference_call_mic"
    const val HANGUP = "conference_call_hangup"
    const val CAMERA = "conference_call_camera"
    const val FLIP = "conference_call_flip"
    const val MORE = "conference_call_more"
    const val RETRY = "conference_call_retry"
    const val DEVICE_BLOCKED = "conference_call_device_blocked"
    const val ERROR = "conference_call_error"
    const val PIP = "conference_call_pip"
    const val PIP_MIC_OFF = "conference_call_pip_mic_off"
    const val PUBLISH_FAILURE = "conference_call_publish_failure"

    /**
     * Tags for the bottom sheets and the controls inside them.
     */
    const val PARTICIPANTS_SHEET = "conference_call_participants_sheet"
    const val PARTICIPANTS_SEARCH = "conference_call_participants_search"
    const val PARTICIPANTS_INVITE = "conference_call_participants_invite"
    const val PARTICIPANT_ROW = "conference_call_participant_row"
    const val PROFILE_SHEET = "conference_call_profile_sheet"
    const val LAYOUT_SHEET = "conference_call_layout_sheet"

    const val MORE_SHEET = "conference_call_more_sheet"
    const val MORE_INVITE = "conference_call_more_invite"
    const val MORE_FLIP = "conference_call_more_flip"

    const val AUDIO_SHEET = "conference_call_audio_sheet"

    const val AUDIO_MUTE = "conference_call_audio_mute"

    const val GALLERY_PAGES = "conference_call_gallery_pages"

    /**
     * Builds the tag from the enum constant's name in lowercase, so a constant named FOO_BAR gives
     * "conference_call_layout_foo_bar"; renaming a CallLayout constant changes its tag. Kotlin's
     * lowercase() ignores the device locale, so the result does not vary by language.
     */
    fun layoutOption(layout: CallLayout): String = "conference_call_layout_${layout.name.lowercase()}"

    /**
     * Each stage variant has its own tag, separate from the STAGE container, so a test can check
     * which variant is shown.
     */
    const val STAGE_GALLERY = "conference_call_stage_gallery"
    const val STAGE_SPEAKER = "conference_call_stage_speaker"

    const val STAGE_PRESENTATION = "conference_call_stage_presentation"
    const val STAGE_AUDIO_ONLY = "conference_call_stage_audio_only"
    /**
     * Tags for the separate pieces of the presentation view.
     */
    const val PRESENTATION_CONTENT = "conference_call_presentation_content"
    const val PRESENTATION_CAPTION = "conference_call_presentation_caption"
    const val PRESENTATION_PENDING = "conference_call_presentation_pending"
    const val PRESENTATION_STRIP = "conference_call_presentation_strip"
}
