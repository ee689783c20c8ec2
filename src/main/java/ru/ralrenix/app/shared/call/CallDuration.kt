package ru.ralrenix.app.shared.call

/**
 * Elapsed call duration, bucketed into whole minutes for the call bar.
 */
sealed interface CallDuration {
    /** Less than one minute. */
    data object UnderAMinute : CallDuration

    /** 1–59 minutes, whole minutes (truncated, never rounded up). */
    data class Minutes(val minutes: Long) : CallDuration

    /** One hour or more, split into hours and remaining minutes. */
    data class HoursAndMinutes(
        val hours: Long,
        val minutes: Long,
    ) : CallDuration

    companion object {
        /** Bucket elapsed milliseconds; negative values count as zero. */
        fun of(millis: Long): CallDuration {
            // Integer division truncates, so 119_999 ms gives 1 minute and 59_999 ms gives
            // UnderAMinute. Negative input is clamped to 0 first.
            val totalMinutes = millis.coerceAtLeast(0) / MILLIS_PER_MINUTE
            return when {
                totalMinutes < 1 -> UnderAMinute
                // Exactly 60 minutes becomes HoursAndMinutes(1, 0). For example, 3_723_000 ms is
                // 62 minutes, giving HoursAndMinutes(1, 2); hours have no upper bound.
                totalMinutes < MINUTES_PER_HOUR -> Minutes(totalMinutes)
                else ->
                    HoursAndMinutes(
                        hours = totalMinutes / MINUTES_PER_HOUR,
                        minutes = totalMinutes % MINUTES_PER_HOUR,
                    )
            }
        }

        private const val MILLIS_PER_MINUTE = 60_000L
        private const val MINUTES_PER_HOUR = 60L
    }
}
