/*
 * Runs the app's ConferenceSessionController, signed in as a seeded user, against the replacement
 * server. A second user, a separate ProtocolClient from fixture.peer, watches it from outside.
 * Session state flows are awaited with a timeout, and the peer's pushes are gathered into
 * unbounded channels on a Default-dispatcher scope, which close cancels before the fixture stops
 * Koin and the server. The tests cover a full join, refused and missing calls, remote member
 * actions, and resuming after the control connection drops.
 */
package ru.ralrenix.media.rtc

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.ralrenix.core.protocol.Command
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.media.rtc.api.ConferenceEndReason
import ru.ralrenix.media.rtc.api.ConferenceFailure
import ru.ralrenix.media.rtc.api.ConferenceSessionController
import ru.ralrenix.media.rtc.api.ConferenceSessionState
import ru.ralrenix.media.rtc.api.MediaKind
import ru.ralrenix.media.rtc.impl.internal.protocol.ChangeMemberStatePushCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.ConferenceJoinRequestDto
import ru.ralrenix.media.rtc.impl.internal.protocol.ConnectToConferenceCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceConnectFireCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceConnectPushCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceDisconnectPushCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceParamsCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.DisconnectFromConferenceCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.MemberActionDto
import ru.ralrenix.media.rtc.impl.internal.protocol.WebRtcRoutesCommand
import ru.ralrenix.media.rtc.impl.internal.session.buildDeviceAnnounce
import ru.ralrenix.media.rtc.impl.internal.session.buildDeviceParams
import ru.ralrenix.testing.ServerFixture
import ru.ralrenix.testing.ServerFixture.Companion.TIMEOUT_MILLIS

@RunWith(RobolectricTestRunner::class)
class ConferenceSessionTest {
    private val fixture = ServerFixture()
    /**
     * Sign-in runs in the constructor, so every test starts with a stored session before the
     * controller is fetched.
     */
    private val me = fixture.signIn("ivanova").userId
    private val session = fixture.koin.get<ConferenceSessionController>()
    /**
     * The push collectors run on this scope, outside runBlocking, so they keep receiving while the
     * test body is suspended on other waits.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    @After
    fun close() {
        scope.cancel()
        fixture.close()
    }

    private suspend fun <T> StateFlow<T>.awaitValue(predicate: (T) -> Boolean): T =
        withTimeout(TIMEOUT_MILLIS) { first(predicate) }

    private suspend fun <T> ReceiveChannel<T>.awaitItem(predicate: (T) -> Boolean): T =
        withTimeout(TIMEOUT_MILLIS) {
            // Items that fail the predicate are used up, so a later call on the same channel sees
            // only newer items. The whole search shares one timeout.
            var item = receive()
            while (!predicate(item)) item = receive()
            item
        }

    /** Every push of [command] to [client] from now on. */
    private suspend fun <T> pushes(client: ProtocolClient, command: Command.Subscribe<T>): ReceiveChannel<T> =
        scope.produce(capacity = Channel.UNLIMITED) { client.subscribe(command).collect { send(it) } }
            .also { client.awaitSubscribed(command) }

    private suspend fun joinWithMicrophone() {
        session.join("planerka", setOf(MediaKind.MICROPHONE))
        // The join counts as done only when a microphone appears among the session's devices.
        session.devices.awaitValue { devices -> devices.any { it.kind == MediaKind.MICROPHONE } }
    }

    /** A second user in the meeting, publishing a camera; its id. */
    private suspend fun ProtocolClient.joinWithCamera(): Long {
        // Result 1 is success, the code that joinFailureOf maps to no failure in SessionRulesTest.
        assertEquals(1, execute(ConnectToConferenceCommand(ConferenceJoinRequestDto("planerka"))).result)
        val params = execute(DeviceParamsCommand(buildDeviceParams(MediaKind.CAMERA)))
        val peerId = fixture.server.userId("petrov")
        // The camera device is announced under the peer's own user id, using the parameters the
        // server returned for it.
        fire(DeviceConnectFireCommand(buildDeviceAnnounce(params, peerId, MediaKind.CAMERA)))
        return peerId
    }

    @Test
    fun `joins, publishes the microphone, sees a peer come and go, mutes and leaves`() = runBlocking {
        joinWithMicrophone()
        assertEquals("Планёрка", session.conferenceName.value)

        val peer = fixture.peer("petrov")
        // Both subscriptions are opened before the peer joins, so no connect or disconnect push is
        // missed.
        val devices = pushes(peer, DeviceConnectPushCommand)
        val gone = pushes(peer, DeviceDisconnectPushCommand)
        val peerId = peer.joinWithCamera()
        // The push for our own microphone is kept so that its deviceId can be matched when it
        // disconnects later.
        val myMic = devices.awaitItem { it.clientId == me && it.deviceType == 4 }
        session.members.awaitValue { members -> members.map { it.id }.toSet() == setOf(me, peerId) }
        session.videos.awaitValue { videos -> videos.any { it.clientId == peerId && it.kind == MediaKind.CAMERA } }

        // Turning the microphone off must empty the session's devices and also make the server
        // push a disconnect of that same device to the peer.
        session.setPublishing(MediaKind.MICROPHONE, false)
        session.devices.awaitValue { it.isEmpty() }
        gone.awaitItem { it.deviceId == myMic.deviceId }

        // Once the peer leaves, the session must drop it from the members and drop its camera
        // video.
        peer.fire(DisconnectFromConferenceCommand)
        session.members.awaitValue { members -> members.map { it.id } == listOf(me) }
        session.videos.awaitValue { it.isEmpty() }

        // Back in, the peer sees us leave.
        val states = pushes(peer, ChangeMemberStatePushCommand)
        // The peer subscribes to member-state pushes before it rejoins, so it will see our
        // departure. The wait for two members confirms that the rejoin reached the session.
        peer.execute(ConnectToConferenceCommand(ConferenceJoinRequestDto("planerka")))
        session.members.awaitValue { it.size == 2 }
        session.leave()
        session.state.awaitValue { it == ConferenceSessionState.Idle }
        // A row with our id and a nonzero deleted field is how the peer sees us leave.
        states.awaitItem { rows -> rows.any { it.id == me && it.deleted != 0 } }
        // The peer is closed here because the fixture's close stops only Koin and the server.
        peer.close()
    }

    @Test
    fun `a join the server refuses fails the session, and a missing personal call ends it`() = runBlocking {
        // The server refuses this tag, so the state ends in Failed with NotAllowed.
        session.join("sozvon", setOf(MediaKind.MICROPHONE))
        assertEquals(
            ConferenceSessionState.Failed(ConferenceFailure.NotAllowed),
            session.state.awaitValue { it is ConferenceSessionState.Failed },
        )
        session.leave()

        // Per the test name, this is a personal call that does not exist. The session ends with
        // CALL_ENDED instead of failing.
        session.join("nosuchcall", setOf(MediaKind.MICROPHONE), displayName = "Пётр Петров")
        session.endReason.awaitValue { it == ConferenceEndReason.CALL_ENDED }
        // The reason is published just before the state.
        assertEquals(ConferenceSessionState.Idle, session.state.awaitValue { it != ConferenceSessionState.Connecting })
    }

    @Test
    fun `member actions mute the microphone and end the call`() = runBlocking {
        joinWithMicrophone()
        // Muting by member action must stop the published microphone and also remove it from
        // wanted.
        fixture.server.memberAction("planerka", MemberActionDto.ACTION_MUTE_MICROPHONE, listOf(me))
        session.devices.awaitValue { it.isEmpty() }
        assertFalse(MediaKind.MICROPHONE in session.wanted.value)

        // With no ids named, the action reaches this user too, since an empty id list addresses
        // every member, as the effect rule in SessionRulesTest shows.
        fixture.server.memberAction("planerka", MemberActionDto.ACTION_DISCONNECT)
        session.state.awaitValue { it == ConferenceSessionState.Idle }
        assertEquals(ConferenceEndReason.ENDED_REMOTELY, session.endReason.value)
    }

    @Test
    fun `a call the server kept through a dropped control channel is resumed, not rejoined`() = runBlocking {
        joinWithMicrophone()
        val peer = fixture.peer("petrov")
        val peerId = peer.joinWithCamera()
        // single also checks that exactly one video, the peer's camera, is shown before the drop.
        val before = session.videos.awaitValue { it.isNotEmpty() }.single()
        val states = pushes(peer, ChangeMemberStatePushCommand)

        // The server drops this user's connections but keeps the call, the case in which
        // ControlRecoveryRule chooses RESUME.
        fixture.server.dropConnections(me)
        // Resuming restarts the subscriptions: the peer's camera comes back on a new source.
        val after = session.videos.awaitValue { videos -> videos.any { it.source !== before.source } }.single()
        assertNotSame(before.source, after.source)
        assertEquals(peerId, after.clientId)
        assertEquals(ConferenceSessionState.Connected, session.state.value)
        // The session stays Connected and still publishes exactly one device, the microphone.
        assertEquals(listOf(MediaKind.MICROPHONE), session.devices.value.map { it.kind })

        // A rejoin would have shown the peer our row leaving; its reply comes after any such push.
        peer.execute(WebRtcRoutesCommand)
        // tryReceive takes only what is already buffered and stops at the first empty read. Each
        // item is a list of rows, flattened into one sequence.
        val rows = generateSequence { states.tryReceive().getOrNull() }.flatten()
        assertFalse(rows.any { it.id == me && it.deleted != 0 })
        peer.close()
    }
}
