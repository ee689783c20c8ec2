/*
 * Checks the pure rules of a personal call. `stepFor` maps a `call_response` type to the caller's
 * next step: open the room, report a failure or keep ringing. `incomingCallFor` turns a
 * `call_request` push into a ring, a cancellation or nothing. `cancelsRinging` decides whether a
 * cancellation applies to the call that is ringing now.
 */
package ru.ralrenix.feature.call.personal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.ralrenix.feature.call.personal.impl.internal.domain.IncomingCallEvent
import ru.ralrenix.feature.call.personal.impl.internal.domain.PersonalCallFailure
import ru.ralrenix.feature.call.personal.impl.internal.domain.PersonalCallStep
import ru.ralrenix.feature.call.personal.impl.internal.domain.cancelsRinging
import ru.ralrenix.feature.call.personal.impl.internal.domain.incomingCallFor
import ru.ralrenix.feature.call.personal.impl.internal.domain.stepFor
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallRequestDto
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallResponseDto

/** What the caller does on each `call_response`, and how the callee reads `call_request` pushes. */
class PersonalCallRulesTest {
    /**
     * The response always comes from the same peer; the lambda supplies the room name that a
     * type-3 answer opens.
     */
    private fun step(type: Int, timeLimit: Long = 0) =
        stepFor(CallResponseDto(id = 1002, connectionId = 7, name = "Пётр Петров", type = type, timeLimit = timeLimit)) { "room1" }

    @Test
    fun `each answer type gives its step`() {
        // Type 3 opens the room, with the peer's id and connection id taken from the response.
        assertEquals(PersonalCallStep.OpenRoom("room1", peerId = 1002, peerConnectionId = 7), step(3))
        val failures = mapOf(
            1 to PersonalCallFailure.SELF,
            4 to PersonalCallFailure.REFUSED,
            5 to PersonalCallFailure.BUSY,
            6 to PersonalCallFailure.NO_ANSWER,
        )
        failures.forEach { (type, failure) -> assertEquals(PersonalCallStep.Give(failure), step(type)) }
        // An offline callee who was notified is told apart by a time limit of exactly 1.
        assertEquals(PersonalCallStep.Give(PersonalCallFailure.OFFLINE_NOTIFIED), step(2, timeLimit = 1))
        assertEquals(PersonalCallStep.Give(PersonalCallFailure.OFFLINE), step(2, timeLimit = 60))
        // Type 0 and unlisted types such as 7 leave the call ringing.
        assertEquals(PersonalCallStep.KeepRinging, step(0))
        assertEquals(PersonalCallStep.KeepRinging, step(7))
    }

    @Test
    fun `a ring names its caller, a cancel matches only the ringing call`() {
        // A blank caller name is replaced by the fallback passed in.
        val ringing = incomingCallFor(CallRequestDto(name = " ", id = 1001, connectionId = 4, type = 1), "Неизвестный")
        val caller = (ringing as IncomingCallEvent.Ringing).caller
        assertEquals(IncomingCallEvent.Caller(1001, 4, "Неизвестный"), caller)
        // A request of type 3 is ignored.
        assertEquals(IncomingCallEvent.Ignored, incomingCallFor(CallRequestDto(id = 1001, type = 3), ""))

        // Type 2 is read as a cancellation.
        fun cancel(id: Long, connectionId: Long) =
            incomingCallFor(CallRequestDto(id = id, connectionId = connectionId, type = 2), "") as IncomingCallEvent.Cancelled
        assertTrue(cancelsRinging(cancel(1001, 4), caller))
        // A zero id or a zero connection id matches anything, so only the other field has to
        // agree.
        assertTrue(cancelsRinging(cancel(1001, 0), caller))
        assertTrue(cancelsRinging(cancel(0, 9), caller))
        // A cancellation whose fields are both set but do not both agree leaves the ringing call
        // alone.
        assertFalse(cancelsRinging(cancel(1001, 5), caller))
        assertFalse(cancelsRinging(cancel(1003, 4), caller))
        // With nothing ringing, no cancellation applies.
        assertFalse(cancelsRinging(cancel(1001, 4), null))
    }
}
