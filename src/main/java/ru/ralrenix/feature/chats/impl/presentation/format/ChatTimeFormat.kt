/*
 * Converts an epoch-seconds timestamp into the stamp under a chat row and into the "HH:mm" text of
 * a message bubble, each time by reading the instant as a local date-time in the given zone.
 * chatStampOf picks its branch from the count of calendar dates between the timestamp and now, not
 * from elapsed hours.
 */
package ru.ralrenix.feature.chats.impl.presentation.format

import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime

private const val YEAR_IN_CENTURY = 100
private const val DAYS_IN_WEEK = 7L

/**
 * Formats a chat row timestamp as a [ChatStamp], relative to [now] in [zone].
 */
fun chatStampOf(
    sortDtSeconds: Long,
    zone: TimeZone = TimeZone.currentSystemDefault(),
    now: Instant = Clock.System.now(),
): ChatStamp {
    val then = Instant.fromEpochSeconds(sortDtSeconds).toLocalDateTime(zone)
    val today = now.toLocalDateTime(zone).date
    // Counts calendar-date changes, so 23:50 yesterday against 00:10 today gives 1. A timestamp
    // later than today gives a negative count and shows a clock time.
    val days = today.toEpochDays() - then.date.toEpochDays()
    return when {
        days <= 0 -> ChatStamp.Clock("${then.hour.twoDigits()}:${then.minute.twoDigits()}")
        days == 1L -> ChatStamp.Yesterday
        // Here days is 2 to 6, so the stamp is the weekday number.
        days < DAYS_IN_WEEK -> ChatStamp.Weekday(then.dayOfWeek.isoDayNumber)
        // Seven or more days in the same year give "dd.MM". Otherwise the year is cut to two
        // digits, so 5 March 2023 gives 2023 % 100 = 23 and "05.03.23".
        then.year == today.year -> ChatStamp.Date("${then.day.twoDigits()}.${then.month.number.twoDigits()}")
        else -> ChatStamp.Date(
            "${then.day.twoDigits()}.${then.month.number.twoDigits()}.${
                (then.year % YEAR_IN_CENTURY).twoDigits()
            }",
        )
    }
}

/** Zero-pads a 1–2 digit number to at least 2 symbols. */
private fun Int.twoDigits(): String = if (this < 10) "0$this" else toString()

/** The bubble timestamp "HH:mm" for [sortDtSeconds] in [zone]. */
fun formatBubbleTime(sortDtSeconds: Long, zone: TimeZone = TimeZone.currentSystemDefault()): String {
    // The date is ignored, so only the hour and minute in the zone are shown.
    val t = Instant.fromEpochSeconds(sortDtSeconds).toLocalDateTime(zone)
    return "${t.hour.twoDigits()}:${t.minute.twoDigits()}"
}
