/*
 * Builds a date-separator caption from epoch seconds: the supplied today or yesterday text,
 * otherwise a dd.MM.yyyy date.
 */
package ru.ralrenix.feature.chats.impl.presentation.format

import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.number

/**
 * Date-separator caption for message groups. Args are pre-resolved (localised) strings.
 */
internal fun formatChatDay(
    sortDtSeconds: Long,
    today: String,
    yesterday: String,
    zone: TimeZone = TimeZone.currentSystemDefault(),
    now: Instant = Clock.System.now(),
): String {
    val d = Instant.fromEpochSeconds(sortDtSeconds).toLocalDateTime(zone).date
    val nowDate = now.toLocalDateTime(zone).date
    // This counts calendar days, not elapsed time: 23:50 yesterday seen at 00:10 gives 1, and a
    // future date gives a negative count and the dated caption.
    val daysAgo = nowDate.toEpochDays() - d.toEpochDays()
    return when (daysAgo) {
        0L -> today
        1L -> yesterday
        else -> "${d.day.two()}.${d.month.number.two()}.${d.year}"
    }
}

private fun Int.two(): String = if (this < 10) "0$this" else "$this"
