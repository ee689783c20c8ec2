package ru.ralrenix.media.rtc.api

/**
 * Причина завершения конференции.
 */
enum class ConferenceEndReason {
    /** Конференцию завершила другая сторона. */
    ENDED_REMOTELY,

    /** Звонок завершён. */
    CALL_ENDED,
}
