package ru.ralrenix.feature.contacts.impl.presentation.card.format

import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime

// Formatting rules of the card.
// All calculations are in pure kotlinx-datetime + the kotlin.time.Clock entry point in the
// default `now` parameter: injecting a custom `zone`/`now` in tests gives deterministic results.

private const val SECONDS_IN_MINUTE = 60
private const val SECONDS_IN_HOUR = 60 * SECONDS_IN_MINUTE
private const val YEAR_IN_CENTURY = 100

/**
 * A moment given in unix seconds:
 * today — `"14:05"`, other days — `"21.09.26, 16:40"`.
 */
internal fun formatMoment(
    epochSeconds: Long,
    zone: TimeZone = TimeZone.currentSystemDefault(),
    now: Instant = Clock.System.now(),
): String {
    val moment = Instant.fromEpochSeconds(epochSeconds).toLocalDateTime(zone)
    val today = now.toLocalDateTime(zone).date
    val clock = "${twoDigits(moment.hour)}:${twoDigits(moment.minute)}"
    // Both sides are local dates in the same zone, so "today" follows the calendar in that zone
    // and not the last 24 hours.
    return if (moment.date == today) {
        clock
    } else {
        // The year has two digits because 2026 % 100 = 26, so 21 Sep 2026 prints as 21.09.26.
        val date = "${twoDigits(moment.day)}.${twoDigits(moment.month.number)}.${twoDigits(moment.year % YEAR_IN_CENTURY)}"
        "$date, $clock"
    }
}

/**
 * Length of a call: `HH:MM:SS` (e.g. `00:12:30`). Hours are shown always,
 * so the width is constant; negative lengths count as zero.
 */
internal fun formatCallDuration(seconds: Int): String {
    val total = seconds.coerceAtLeast(0)
    // For example, 750 s gives 0 h, 12 min and 30 s, which prints as 00:12:30. Hours above 99
    // simply widen the field.
    val hours = total / SECONDS_IN_HOUR
    val minutes = (total % SECONDS_IN_HOUR) / SECONDS_IN_MINUTE
    val secs = total % SECONDS_IN_MINUTE
    return "${twoDigits(hours)}:${twoDigits(minutes)}:${twoDigits(secs)}"
}

private fun twoDigits(value: Int): String =
    if (value < 10) "0$value" else value.toString()
