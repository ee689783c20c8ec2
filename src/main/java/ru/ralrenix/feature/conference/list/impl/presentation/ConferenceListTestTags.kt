/*
 * Holds fixed string tags that tests use to find parts of the meetings screen; the four tab tags
 * are also passed into the ConferenceListTab entries.
 */
package ru.ralrenix.feature.conference.list.impl.presentation

/**
 * Stable test tags for the Meetings registry surface.
 */
object ConferenceListTestTags {
    const val SCREEN = "meetings_screen"
    const val LIST = "meetings_list"
    const val EMPTY = "meetings_empty"
    const val JOIN = "meetings_join"
    const val REPEAT = "meetings_repeat"
    const val NEW_MEETING = "meetings_new"

    /** The active-call banner. */
    const val RETURN_TO_CALL = "meetings_return_to_call"
    const val TAB_ALL = "meetings_tab_all"
    const val TAB_CHANNELS = "meetings_tab_channels"
    const val TAB_SCHEDULED = "meetings_tab_scheduled"
    const val TAB_PAST = "meetings_tab_past"

    /**
     * Builds a per-card tag from the meeting id, so id fake_0 gives meetings_card_fake_0.
     */
    fun card(id: String): String = "meetings_card_$id"
}
