/*
 * Outcomes of reading a server call request: a call starts ringing, an earlier one is cancelled,
 * or the request is ignored.
 */
package ru.ralrenix.feature.call.personal.impl.internal.domain

sealed interface IncomingCallEvent {
    data class Ringing(val caller: Caller) : IncomingCallEvent

    data class Cancelled(val callerId: Long, val connectionId: Long) : IncomingCallEvent

    data object Ignored : IncomingCallEvent

    /** [connectionId] identifies the caller's connection the call rang on. */
    data class Caller(val id: Long, val connectionId: Long, val name: String)
}
