/*
 * Closed set of effects: copy a link, share it with a name, enter the green room by tag, or go
 * back.
 */
package ru.ralrenix.feature.conference.create.impl.presentation

sealed interface ConferenceCreateAction {
    data class CopyLink(val link: String) : ConferenceCreateAction

    data class ShareLink(val name: String, val link: String) : ConferenceCreateAction

    data class EnterGreenRoom(val tag: String) : ConferenceCreateAction

    data object NavigateBack : ConferenceCreateAction
}
