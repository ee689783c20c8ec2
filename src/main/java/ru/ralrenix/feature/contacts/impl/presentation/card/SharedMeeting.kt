/*
 * Holds one meeting shared with the contact as raw values: start in seconds and duration in
 * seconds. The view model formats these into SharedMeetingUi.
 */
package ru.ralrenix.feature.contacts.impl.presentation.card

data class SharedMeeting(
    val tag: String,
    val title: String,
    /** Epoch seconds of the meeting start. */
    val momentSeconds: Long?,
    val durationSec: Int?,
) {
    companion object {
        /**
         * Index 1 gives tag "radio1", a start 3_600 seconds (one hour) earlier than index 0, and
         * no duration.
         */
        fun fake(index: Int = 0) = SharedMeeting(
            tag = "radio$index",
            title = if (index == 0) "Radio" else "Team Sink",
            momentSeconds = 1_790_000_000L - index * 3_600L,
            durationSec = if (index == 0) 750 else null,
        )
    }
}
