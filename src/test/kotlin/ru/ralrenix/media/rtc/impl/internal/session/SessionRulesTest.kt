/*
 * Tests the session's pure decision rules without any server. It covers how join result codes and
 * errors become ConferenceFailure values, which member actions affect this user and how, whether a
 * dropped control channel is resumed or rejoined, and how publishWithRetry spaces its retries in
 * the virtual time of runTest.
 */
package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.ralrenix.core.protocol.ControlConnect
import ru.ralrenix.core.protocol.ProtocolError
import ru.ralrenix.media.rtc.api.ConferenceFailure
import ru.ralrenix.media.rtc.api.MediaKind
import ru.ralrenix.media.rtc.impl.internal.protocol.ConferenceJoinResponseDto
import ru.ralrenix.media.rtc.impl.internal.protocol.MemberActionDto

@OptIn(ExperimentalCoroutinesApi::class)
class SessionRulesTest {

    @Test
    fun `join result codes and errors map to conference failures`() {
        // Codes 0 to 5 map in order. Only 1 gives no failure; 2 is NotFound, 3 NotAllowed, 4
        // LicenseFull, and 0 and 5 fall to Unexpected with no detail.
        val byCode = (0..5).map { joinFailureOf(ConferenceJoinResponseDto(result = it)) }
        assertEquals(
            listOf(
                ConferenceFailure.Unexpected(null), null, ConferenceFailure.NotFound,
                ConferenceFailure.NotAllowed, ConferenceFailure.LicenseFull, ConferenceFailure.Unexpected(null),
            ),
            byCode,
        )
        assertEquals(ConferenceFailure.Network, failureOf(ProtocolError.Timeout("a", "b")))
        assertEquals(ConferenceFailure.Unauthenticated, failureOf(ProtocolError.Unauthenticated("a")))
        assertEquals(ConferenceFailure.NotAllowed, failureOf(ConferenceFailureException(ConferenceFailure.NotAllowed)))
        // The same timeout becomes MediaUnavailable for that kind, rather than Network, once a
        // publishing kind is given.
        assertEquals(
            ConferenceFailure.MediaUnavailable(MediaKind.CAMERA),
            failureOf(ProtocolError.Timeout("a", "b"), publishing = MediaKind.CAMERA),
        )
    }

    @Test
    fun `member actions stop media or leave only for the members they name`() {
        // selfId is 7, so an id list names this user only when it holds 7. The mic and camera
        // flags default to true.
        fun effect(action: Int, ids: List<Long> = emptyList(), mic: Boolean = true, camera: Boolean = true) =
            memberActionEffect(MemberActionDto(id = ids, action = action), selfId = 7, mic, camera)

        // As asserted: 1 stops the camera and 2 the microphone, each only while its flag is true;
        // 8 stops the microphone even with mic false; 9 leaves when the list is empty or holds 7;
        // and 4 has no effect.
        assertEquals(MemberActionEffect.STOP_CAMERA, effect(1))
        assertEquals(null, effect(1, camera = false))
        assertEquals(MemberActionEffect.STOP_MICROPHONE, effect(2, ids = listOf(3, 7)))
        assertEquals(null, effect(2, mic = false))
        assertEquals(MemberActionEffect.STOP_MICROPHONE, effect(8, mic = false))
        assertEquals(MemberActionEffect.LEAVE, effect(9))
        assertEquals(null, effect(9, ids = listOf(3)))
        assertEquals(null, effect(4))

        val stopped = mutableListOf<MediaKind>()
        var left = false
        // applyMemberAction turns the effect into callbacks. Action 8 with only the camera
        // published still stops the microphone, and action 9 naming 7 calls leave.
        applyMemberAction(MemberActionDto(action = 8), 7, setOf(MediaKind.CAMERA), { stopped += it }, { left = true })
        applyMemberAction(MemberActionDto(id = listOf(7), action = 9), 7, emptySet(), { stopped += it }, { left = true })
        assertEquals(listOf(MediaKind.MICROPHONE), stopped)
        assertEquals(true, left)
    }

    @Test
    fun `a dropped control channel resumes only a call the server kept under the same tag`() {
        // RESUME needs both a kept call and a tag equal to the current one. A tag that differs, a
        // call that was not kept, a null tag (even against an empty current tag) or no connect
        // info at all all give REJOIN.
        assertEquals(ControlRecovery.RESUME, ControlRecoveryRule.after(ControlConnect(true, "room"), "room"))
        assertEquals(ControlRecovery.REJOIN, ControlRecoveryRule.after(ControlConnect(true, "other"), "room"))
        assertEquals(ControlRecovery.REJOIN, ControlRecoveryRule.after(ControlConnect(false, "room"), "room"))
        assertEquals(ControlRecovery.REJOIN, ControlRecoveryRule.after(ControlConnect(true, null), ""))
        assertEquals(ControlRecovery.REJOIN, ControlRecoveryRule.after(null, "room"))
    }

    @Test
    fun `a publish is retried after 600 and 1500 ms and stops when no longer wanted`() = runTest {
        val backoff = longArrayOf(600, 1_500)
        val failedAt = mutableListOf<Long>()
        var tries = 0
        // The first try fails at 0 and waits 600, the second fails at 600 and waits 1 500, and the
        // third runs at 2 100 ms and succeeds.
        val published = publishWithRetry(backoff, { true }, { _, _ -> failedAt += currentTime }) {
            if (++tries < 3) error("no answer")
        }
        assertEquals(PublishOutcome.PUBLISHED, published)
        assertEquals(listOf(0L, 600L), failedAt)
        assertEquals(2_100L, currentTime)

        val attempts = mutableListOf<Int>()
        assertEquals(
            PublishOutcome.GAVE_UP,
            publishWithRetry(backoff, { true }, { n, _ -> attempts += n }) { error("no answer") },
        )
        // When every try fails, the callback sees attempts 1, 2 and 3, one more try than there are
        // backoff entries, and then the result is GAVE_UP.
        assertEquals(listOf(1, 2, 3), attempts)

        var wanted = true
        assertEquals(
            PublishOutcome.NO_LONGER_WANTED,
            publishWithRetry(backoff, { wanted }, { _, _ -> wanted = false }) { error("no answer") },
        )
    }
}
