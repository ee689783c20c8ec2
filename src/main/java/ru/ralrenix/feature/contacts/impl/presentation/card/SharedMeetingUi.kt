/*
 * Holds the already formatted strings of one shared-meeting row, plus a builder of sample rows.
 */
package ru.ralrenix.feature.contacts.impl.presentation.card

// Row state of a meeting chip.
data class SharedMeetingUi(
    val tag: String,
    val title: String,
    val moment: String?,
    val duration: String?,
) {
    companion object {
        /**
         * Index 0 gives "Radio" with duration "00:12:30"; any other index gives "Team Sink" with
         * null duration, and the tag is "radio" plus the index.
         */
        fun fake(index: Int = 0): SharedMeetingUi = SharedMeetingUi(
            tag = "radio$index",
            title = if (index == 0) "Radio" else "Team Sink",
            moment = "21.09.26, 16:40",
            duration = if (index == 0) "00:12:30" else null,
        )
    }
}
