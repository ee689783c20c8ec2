/*
 * Outcomes of the personal-call screen: entering a call with camera and microphone flags, opening
 * a chat by its key, or closing.
 */
package ru.ralrenix.feature.call.personal.impl.presentation

sealed interface PersonalCallAction {
    data class EnterCall(
        val tag: String,
        val withCamera: Boolean,
        val withMicrophone: Boolean,
    ) : PersonalCallAction

    data class OpenChat(val chatKey: String) : PersonalCallAction
    data object Close : PersonalCallAction
}
