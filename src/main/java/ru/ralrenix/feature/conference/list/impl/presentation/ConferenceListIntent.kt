package ru.ralrenix.feature.conference.list.impl.presentation

/** Интенты главного экрана списка конференций. */
sealed interface ConferenceListIntent {
    /** Тап по встрече в списке. */
    data class MeetingClicked(val id: String) : ConferenceListIntent

    /** Создать новую встречу. */
    data object NewMeetingClicked : ConferenceListIntent

    /** Повторить загрузку конференций. */
    data object RetryClicked : ConferenceListIntent

    /** Вернуться в активный звонок. */
    data object ReturnToCallClicked : ConferenceListIntent

    /**
     * Carries the chosen tab, one of ConferenceListTab, not an index.
     */
    data class TabSelected(val tab: ConferenceListTab) : ConferenceListIntent
}
