/*
 * Single outcome type for the incoming-call screen: entering a call with a tag, the caller name
 * and a camera flag.
 */
package ru.ralrenix.feature.call.personal.impl.presentation

sealed interface IncomingCallAction {
    data class EnterCall(val tag: String, val callerName: String, val withCamera: Boolean) : IncomingCallAction
}
