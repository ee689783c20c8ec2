package ru.ralrenix.feature.conference.info.api.model

/**
 * Расписание конференции.
 *
 * @property nextStartSec   Unix-сек момент следующего старта.
 * @property durationSec    Длительность конференции (сек).
 * @property weekDays       WeekDays-битфилд; `0` — однократное расписание.
 */
data class ConferenceSchedule(
    val nextStartSec: Long,
    val durationSec: Long,
    val weekDays: Int,
) {
    /** Флаг "рекуррентное по дням недели". */
    val isWeekly: Boolean get() = weekDays != 0

    companion object {
        /**
         * Fake для preview/ui-tests. Чётный индекс даёт однократное расписание,
         * нечётный — еженедельное.
         */
        fun fake(index: Int = 0): ConferenceSchedule {
            // Fixed value, not the clock. Each index adds one day (86 400 s), so index 2 gives
            // nextStartSec 1_792_341_000.
            val now = 1_792_168_200L
            // An odd index sets bits 1 through 5, so isWeekly is true.
            return ConferenceSchedule(
                nextStartSec = now + index * 86_400L,
                durationSec = 3600L,
                weekDays = if (index % 2 == 0) 0 else 0b00111110,
            )
        }
    }
}
