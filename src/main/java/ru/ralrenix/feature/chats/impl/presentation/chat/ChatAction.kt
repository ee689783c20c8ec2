package ru.ralrenix.feature.chats.impl.presentation.chat

sealed interface ChatAction {

    /** Start a call with the contact. */
    data class StartCall(
        val contactId: Long,
        val contactName: String,
        val withCamera: Boolean
    ) : ChatAction

    /** Join a conference by its tag. */
    data class JoinConference(
        val tag: String,
        val withCamera: Boolean
    ) : ChatAction

    /**
     * As a data object it has structural equals and a readable toString.
     */
    data object NavigateBack : ChatAction
}
