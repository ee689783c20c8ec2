/*
 * Events the incoming-call screen can send; only AnswerClicked carries data, namely whether to
 * answer with the camera on.
 */
package ru.ralrenix.feature.call.personal.impl.presentation

sealed interface IncomingCallIntent {
    data class AnswerClicked(val withCamera: Boolean) : IncomingCallIntent
    data object DeclineClicked : IncomingCallIntent
    data object HangUpClicked : IncomingCallIntent
    data object ScreenLeft : IncomingCallIntent
}
