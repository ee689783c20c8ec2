package ru.ralrenix.feature.conference.list.impl.presentation.format

import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime
import ru.ralrenix.feature.conference.info.api.model.ConferenceSchedule
import ru.ralrenix.feature.conference.list.impl.presentation.MeetingScheduleUi
import ru.ralrenix.feature.conference.list.impl.presentation.ScheduleDay

/**
 * Переводит расписание домена ([ConferenceSchedule]) в слот расписания UI ([MeetingScheduleUi]):
 * день ([ScheduleDay]) и время `"HH:mm"`, либо `"HH:mm–HH:mm"`, когда у встречи есть положительная длительность.
 * День — сегодня (в том числе для прошедшего старта), завтра, день недели в пределах недели, иначе дата `dd.MM`
 * (с годом `yy`, если год не текущий). Часовой пояс и текущий момент по умолчанию — системные.
 */
fun scheduleUiOf(
    schedule: ConferenceSchedule,
    zone: TimeZone = TimeZone.currentSystemDefault(),
    now: Instant = Clock.System.now(),
): MeetingScheduleUi {
    val start = Instant.fromEpochSeconds(schedule.nextStartSec).toLocalDateTime(zone)
    val today = now.toLocalDateTime(zone).date
    // Seen at 23:50, a meeting at 00:30 the next day counts as 1, which is Tomorrow, even though
    // it is only forty minutes away.
    val days = start.date.toEpochDays() - today.toEpochDays() // календарный сдвиг, а не 24ч-инстанты

    val day = when {
        days <= 0L -> ScheduleDay.Today
        days == 1L -> ScheduleDay.Tomorrow
        // Offsets 2 to 6 show a weekday. Offset 7 falls through to a date, so a meeting one week
        // ahead never shows the same weekday as today.
        days < DAYS_IN_WEEK -> ScheduleDay.Weekday(start.dayOfWeek.isoDayNumber)
        start.year == today.year -> ScheduleDay.Date("${two(start.day)}.${two(start.month.number)}")
        else -> ScheduleDay.Date(
            "${two(start.day)}.${two(start.month.number)}.${two(start.year % CENTURY)}",
        )
    }
    val time = "${two(start.hour)}:${two(start.minute)}"

    // без положительной длительности показываем только время начала
    if (schedule.durationSec <= 0L) return MeetingScheduleUi(day, time)
    // Only the end's clock time is shown, so a meeting crossing midnight reads like "23:00–01:00"
    // with no second day.
    val end = Instant.fromEpochSeconds(schedule.nextStartSec + schedule.durationSec).toLocalDateTime(zone)
    return MeetingScheduleUi(day, "$time–${two(end.hour)}:${two(end.minute)}")
}

/** Дополняет число нулём слева до двух цифр. */
private fun two(value: Int): String = if (value < 10) "0$value" else value.toString()

/** Делитель для двузначного года в дате `dd.MM.yy`. */
private const val CENTURY = 100

/** Граница окна, в котором показывается [ScheduleDay.Weekday]; встреча дальше — [ScheduleDay.Date]. */
private const val DAYS_IN_WEEK = 7L
