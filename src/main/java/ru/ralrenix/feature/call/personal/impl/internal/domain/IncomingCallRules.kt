/*
 * Turns a pushed call request into an incoming-call event, and decides whether a cancel event ends
 * the call that is ringing, with cancelsRinging applied to Cancelled results.
 */
package ru.ralrenix.feature.call.personal.impl.internal.domain

import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallRequestDto

/**
 * What a server-pushed [request] means:
 *
 *  - `type: 1` is "ringing": a [IncomingCallEvent.Ringing] for the caller, with
 *    [unknownName] standing in for a blank name.
 *
 *  - `type: 2` is "no longer ringing": a [IncomingCallEvent.Cancelled], matched
 *    against the ringing call by [cancelsRinging].
 *
 * Any other type is [IncomingCallEvent.Ignored].
 */
fun incomingCallFor(
    request: CallRequestDto,
    unknownName: String,
): IncomingCallEvent =
    when (request.type) {
        CallRequestDto.TYPE_INVOCATION ->
            IncomingCallEvent.Ringing(
                IncomingCallEvent.Caller(
                    id = request.id,
                    connectionId = request.connectionId,
                    name = request.name.ifBlank { unknownName },
                ),
            )
        CallRequestDto.TYPE_CANCEL -> IncomingCallEvent.Cancelled(request.id, request.connectionId)
        else -> IncomingCallEvent.Ignored
    }

/**
 * Whether [cancel] stops the call that is [ringing]. A zero caller id cancels
 * any ringing call; otherwise the caller must match, and the connection too
 * when the cancel carries one.
 */
fun cancelsRinging(
    cancel: IncomingCallEvent.Cancelled,
    ringing: IncomingCallEvent.Caller?,
): Boolean {
    // With nothing ringing there is nothing to cancel, even for a zero caller id.
    ringing ?: return false
    if (cancel.callerId == 0L) return true
    if (cancel.callerId != ringing.id) return false
    // With id 5 ringing on connection 7, cancels (5, 0) and (5, 7) match and (5, 8) does not.
    return cancel.connectionId == 0L || cancel.connectionId == ringing.connectionId
}
