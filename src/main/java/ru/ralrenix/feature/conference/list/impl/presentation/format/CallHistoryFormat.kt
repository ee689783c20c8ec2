package ru.ralrenix.feature.conference.list.impl.presentation.format

import kotlin.time.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime

/**
 * Строит локальный период истории (`startedAt..endedAt` в ms) для строки журнала — день.месяц.год и
 * время для обоих концов, а дата конца повторяется лишь тогда, когда она отличается ("12.07.2026, 14:10 – 14:52"
 * для одного дня, "12.07.2026 14:10 – 13.07.2026 01:20" для звонка через полночь). Часовой пояс по умолчанию —
 * системный.
 */
fun formatHistoryRange(startedAt: Long, endedAt: Long, zone: TimeZone = TimeZone.currentSystemDefault()): String {
    val start = Instant.fromEpochMilliseconds(startedAt).toLocalDateTime(zone)
    val end = Instant.fromEpochMilliseconds(endedAt).toLocalDateTime(zone)

    fun LocalDateTime.day() = "${two(day)}.${two(month.number)}.$year"
    fun LocalDateTime.time() = "${two(hour)}:${two(minute)}"
    val startWhen = "${start.day()}, ${start.time()}"
    // Dates are compared in the given zone, so only a call crossing local midnight repeats the end
    // date; otherwise the end shows just "14:52".
    return if (start.date == end.date) {
        "$startWhen – ${end.time()}"
    } else {
        "${start.day()} ${start.time()} – ${end.day()} ${end.time()}"
    }
}

/** Длительность звонка в формате hh:mm:ss (не меньше двух цифр на часть): "02:07:45"; отрицательная считается нулём. */
fun formatDuration(durationSec: Int): String {
    // Negative input becomes zero and yields "00:00:00". Hours have no upper cap, so 360000
    // seconds gives "100:00:00".
    val d = durationSec.coerceAtLeast(0)
    // Example: 7665 seconds is 2 hours, then 465 seconds leaves 7 minutes and 45 seconds, giving
    // "02:07:45".
    return "${two(d / SECONDS_PER_HOUR)}:" +
        "${two((d % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE)}:${two(d % SECONDS_PER_MINUTE)}"
}

/** Дополняет число нулём слева до двух цифр. */
private fun two(value: Int): String = if (value < 10) "0$value" else value.toString()

private const val SECONDS_PER_HOUR = 3_600
private const val SECONDS_PER_MINUTE = 60
