package ru.ralrenix.feature.contacts.impl.presentation.card.format

import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.toLocalDateTime

/**
 * Result of the "last seen" presentation of a contact:
 * "сегодня в HH:MM" / "вчера в HH:MM" / "D MMMM [YYYY] в HH:MM" by date
 * (the exact text is chosen by the caller).
 * Sealed: the client handles EXACTLY this set of cases — neither more nor less.
 */
sealed interface LastSeenMoment {
    // The "HH:MM" part, common to all cases.
    val clock: String

    /** Today — the case "today at HH:MM". */
    data class Today(override val clock: String) : LastSeenMoment

    /** Yesterday — the case "yesterday at HH:MM". */
    data class Yesterday(override val clock: String) : LastSeenMoment

    /** Other date: [day] (1..31), [monthIndex] (`Month.ordinal`), [year] —
     * a value only for a foreign year, null — year equal to the current one. */
    data class OnDate(
        val day: Int,
        val monthIndex: Int,
        val year: Int?,
        override val clock: String,
    ) : LastSeenMoment

    companion object {
        /** [epochSeconds] — the moment in unix seconds, [zone] — the time
         * zone for local dates, [now] — the current instant. */
        fun of(
            epochSeconds: Long,
            zone: TimeZone = TimeZone.currentSystemDefault(),
            now: Instant = Clock.System.now(),
        ): LastSeenMoment {
            // The moment and now are converted in the same zone. The year in OnDate is dropped
            // only when it equals the current year in that zone.
            val moment = Instant.fromEpochSeconds(epochSeconds).toLocalDateTime(zone)
            val today = now.toLocalDateTime(zone).date
            val clock = "${moment.hour.twoDigits()}:${moment.minute.twoDigits()}"
            // Today is checked before yesterday. Any other date, including a future one, falls to
            // OnDate.
            return when (moment.date) {
                today -> Today(clock)
                // Yesterday means the previous calendar date, so a moment at 23:59 is Yesterday
                // even if it was one minute ago.
                today.minus(DatePeriod(days = 1)) -> Yesterday(clock)
                else -> OnDate(
                    day = moment.day,
                    monthIndex = moment.month.ordinal,
                    year = moment.year.takeIf { it != today.year },
                    clock = clock,
                )
            }
        }

        private fun Int.twoDigits(): String = if (this < 10) "0$this" else "$this"
    }
}
