package ru.ralrenix.feature.conference.list.impl.presentation

/**
 * Snapshot of the Meetings registry screen: one [MeetingUi] list per tab plus the active-call
 * tag and whether the current user may create new meetings.
 *
 * [activeCallTag] is non-null while a call is active.
 */
data class ConferenceListState(
    val selectedTab: ConferenceListTab = ConferenceListTab.All,
    val all: List<MeetingUi> = emptyList(),
    val channels: List<MeetingUi> = emptyList(),
    val scheduled: List<MeetingUi> = emptyList(),
    val past: List<MeetingUi> = emptyList(),
    val activeCallTag: String? = null,
    val canCreateMeeting: Boolean = false,
    val load: MeetingsLoad = MeetingsLoad.Ready,
) {
    /**
     * Exhaustive over ConferenceListTab, so a new tab won't compile until it is mapped to a list
     * here.
     */
    val visibleMeetings: List<MeetingUi>
        get() =
            when (selectedTab) {
                ConferenceListTab.All -> all
                ConferenceListTab.Channels -> channels
                ConferenceListTab.Scheduled -> scheduled
                ConferenceListTab.Past -> past
            }

    /** How [meeting] relates to the active call. */
    fun callStateOf(meeting: MeetingUi): MeetingCallState =
        when (activeCallTag) {
            // Null is checked first, so every card is JOINABLE when no call is active. Otherwise a
            // card is CURRENT only when its conferenceTag equals activeCallTag: with "fake_0",
            // fake(0) is CURRENT and fake(1) BLOCKED.
            null -> MeetingCallState.JOINABLE
            meeting.conferenceTag -> MeetingCallState.CURRENT
            else -> MeetingCallState.BLOCKED
        }

    companion object {
        /**
         * Both fake meetings sit in all and channels, scheduled and past stay empty, and no call
         * is active.
         */
        fun fake(): ConferenceListState {
            val radio = MeetingUi.fake(0)
            val teamSink = MeetingUi.fake(1)
            return ConferenceListState(
                selectedTab = ConferenceListTab.All,
                all = listOf(radio, teamSink),
                channels = listOf(radio, teamSink),
                scheduled = emptyList(),
                past = emptyList(),
                canCreateMeeting = true,
            )
        }
    }
}
