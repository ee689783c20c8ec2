/*
 * Carries a meeting's next slot as a day plus an already formatted time range.
 */
package ru.ralrenix.feature.conference.list.impl.presentation

/** Next slot for a scheduled meeting, client-formatted. */
data class MeetingScheduleUi(val day: ScheduleDay, val times: String) {
    companion object {
        /**
         * Index 0 gives Today 15:00–16:00; any other index gives Tomorrow 11:30–12:30.
         */
        fun fake(index: Int = 0): MeetingScheduleUi =
            MeetingScheduleUi(
                day = if (index == 0) ScheduleDay.Today else ScheduleDay.Tomorrow,
                times = if (index == 0) "15:00–16:00" else "11:30–12:30",
            )
    }
}
