package ru.ralrenix.feature.conference.call.impl.presentation

/** One-shot effects of the conference call screen. */
sealed interface ConferenceCallAction {
    /** Open the chat for [chatKey]. */
    data class OpenChat(val chatKey: String) : ConferenceCallAction

    /** Open the invite screen with [tag] and [name]. */
    data class OpenInvite(val tag: String, val name: String) : ConferenceCallAction

    /** Leave the conference screen. */
    data object NavigateBack : ConferenceCallAction

    /** Copy [link] to the clipboard. */
    data class CopyLink(val link: String) : ConferenceCallAction
}
