package ru.ralrenix.feature.chats.impl.presentation

/** Intents from UI to [ChatsViewModel]. */
sealed interface ChatsIntent {
    /** User typed/edited the search query. */
    data class QueryChanged(val query: String) : ChatsIntent

    /** User cleared the search query. */
    data object QueryCleared : ChatsIntent

    /** Search field opened. */
    data object SearchOpened : ChatsIntent

    /** User closed search. */
    data object SearchClosed : ChatsIntent

    /** User tapped a filter chip — switches the list filter. */
    data class FilterSelected(val filter: ChatsFilter) : ChatsIntent

    /** Tap on a row. */
    data class ChatClicked(val key: String) : ChatsIntent

    /**
     * Открыть контакты.
     */
    data object OpenContactsClicked : ChatsIntent
}
