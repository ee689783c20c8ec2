package ru.ralrenix.media.rtc.api

/**
 * Причина, по которой не удалось войти в конференцию или остаться в ней.
 */
sealed interface ConferenceFailure {

    /** Входить в эту конференцию не разрешено. */
    data object NotAllowed : ConferenceFailure

    /** Места по лицензии исчерпаны. */
    data object LicenseFull : ConferenceFailure

    /** Вход не прошёл проверку подлинности. */
    data object Unauthenticated : ConferenceFailure

    /** Такой конференции нет. */
    data object NotFound : ConferenceFailure

    /** Сбой сети. */
    data object Network : ConferenceFailure

    /** Недоступно медиа вида [kind]. */
    data class MediaUnavailable(val kind: MediaKind) : ConferenceFailure

    /** Непредвиденная ошибка; [cause] — её причина, если известна. */
    data class Unexpected(val cause: Throwable?) : ConferenceFailure
}
