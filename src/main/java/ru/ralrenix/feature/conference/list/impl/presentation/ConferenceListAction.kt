package ru.ralrenix.feature.conference.list.impl.presentation

/** Однократные действия, которые исполняет host. */
sealed interface ConferenceListAction {
    /**
     * withVideo carries the join choice for the host, alongside the conference tag.
     */
    data class OpenJoin(val tag: String, val withVideo: Boolean) : ConferenceListAction
    data class OpenCall(val tag: String) : ConferenceListAction
    /** Открыть создание новой встречи. */
    data object OpenNewMeeting : ConferenceListAction
}
