package ru.ralrenix.feature.chats.impl.presentation.format

/** Presentation stamp under a chat row. */
sealed interface ChatStamp {
    /** Today: "HH:mm". */
    data class Clock(val text: String) : ChatStamp

    /** Yesterday: fixed "Yesterday" label. */
    data object Yesterday : ChatStamp

    /** 2–6 days ago: ISO weekday number ([DayOfWeek.isoDayNumber], 1 = Mon). */
    data class Weekday(val isoDay: Int) : ChatStamp

    /** ≥ 7 days: "dd.MM", or "dd.MM.yy" across a year boundary. */
    data class Date(val text: String) : ChatStamp

    /** No stamp. */
    data object None : ChatStamp

    companion object {
        /** A deterministic demo stamp; [index] varies which branch is shown. */
        fun fake(index: Int = 0): ChatStamp = when (index % 4) {
            // A negative index leaves a remainder of -1 to -3, so those all fall to the Date
            // branch; -4 still gives Clock.
            0 -> Clock("19:23")
            1 -> Yesterday
            2 -> Weekday(isoDay = 1)
            else -> Date("10.10")
        }
    }
}
