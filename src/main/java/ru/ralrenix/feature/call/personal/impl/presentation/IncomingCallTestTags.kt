/*
 * Constant tag strings, one for each incoming-call element: the screen, caller name, answer, video
 * answer, decline and hang-up; all values differ.
 */
package ru.ralrenix.feature.call.personal.impl.presentation

object IncomingCallTestTags {
    const val SCREEN = "incoming_call_screen"
    const val NAME = "incoming_call_name"
    const val ANSWER = "incoming_call_answer"
    const val ANSWER_VIDEO = "incoming_call_answer_video"
    const val DECLINE = "incoming_call_decline"
    const val HANG_UP = "incoming_call_hang_up"
}
