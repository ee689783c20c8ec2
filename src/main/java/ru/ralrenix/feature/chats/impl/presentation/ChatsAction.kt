package ru.ralrenix.feature.chats.impl.presentation

/** One-shot commands from [ChatsViewModel] to the route. */
sealed interface ChatsAction {
    /** Open the chat with this row key. */
    data class OpenChat(val key: String) : ChatsAction

    /** Switch to the contacts tab. */
    data object OpenContacts : ChatsAction
}
