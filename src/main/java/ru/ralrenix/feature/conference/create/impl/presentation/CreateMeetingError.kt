package ru.ralrenix.feature.conference.create.impl.presentation

// Причина отказа в создании встречи, уже разобранная до смысла для UI.
public enum class CreateMeetingError {
    /**
     * This error is set together with tagSuggestion, the alternative tag.
     */
    TAG_TAKEN,
    NOT_ALLOWED,
    // Сервис не ответил.
    NO_ANSWER,
    OFFLINE,
}
