package ru.ralrenix.feature.conference.list.impl.presentation

/** One Meetings registry row. */
data class MeetingUi(
    val id: String,
    /** The conference tag; compared with the active call's tag. */
    val conferenceTag: String,
    val title: String,
    val organizer: String,
    val participantsCount: Int,
    val maxParticipants: Int,
    val isLive: Boolean,
    val isPast: Boolean,
    /** Client-formatted period. */
    val range: String = "",
    /** Client-formatted duration. Empty when not applicable. */
    val duration: String = "",
    /** Next schedule slot, if any. */
    val schedule: MeetingScheduleUi? = null,
) {
    companion object {
        /**
         * id and conferenceTag are both "fake_$index", so fake(0) is CURRENT when activeCallTag is
         * "fake_0". Index 0 is live with 2 of 37 participants and no schedule. Any other index is
         * idle with a Tomorrow slot.
         */
        fun fake(index: Int = 0): MeetingUi =
            MeetingUi(
                id = "fake_$index",
                conferenceTag = "fake_$index",
                title = if (index == 0) "Radio" else "Team Sink",
                organizer = "service",
                participantsCount = if (index == 0) 2 else 0,
                maxParticipants = if (index == 0) 37 else 16,
                isLive = index == 0,
                isPast = false,
                schedule = if (index == 0) null else MeetingScheduleUi.fake(index),
            )
    }
}
