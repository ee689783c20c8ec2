package ru.ralrenix.feature.conference.list.impl.presentation

/** Локальный день начала встречи на карточке — он в паре со временем складывается в строку дня+времени. */
sealed interface ScheduleDay {
    /**
     * Today also covers starts already in the past, because every non-positive day offset maps
     * here.
     */
    data object Today : ScheduleDay

    data object Tomorrow : ScheduleDay

    /** ISO weekday `1..7` (пн..вс). */
    data class Weekday(val isoDay: Int) : ScheduleDay

    /** Конкретная дата `dd.MM` — от недели и позже; год — только если не текущий. */
    data class Date(val text: String) : ScheduleDay
}
