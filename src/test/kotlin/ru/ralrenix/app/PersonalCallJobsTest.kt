package ru.ralrenix.app

import android.Manifest
import android.os.Looper
import android.app.Notification
import android.app.NotificationManager
import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallResponsePushCommand
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CreateTempConferenceFireCommand
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CreateTempConferencePushCommand
import ru.ralrenix.feature.call.personal.impl.internal.protocol.SendConnectToConferenceDto
import ru.ralrenix.feature.call.personal.impl.internal.protocol.SendConnectToConferenceFireCommand
import ru.ralrenix.feature.call.personal.impl.internal.protocol.TempConferenceDto
import ru.ralrenix.media.rtc.api.MediaKind
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.onRoot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import ralrenix.feature.call.personal.impl.generated.resources.Res
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_busy
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_no_answer
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_offline
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_refused
import androidx.compose.ui.test.assertTextEquals
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallRequestFireCommand
import ru.ralrenix.core.protocol.Command
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallRequestDto
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallRequestPushCommand
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallResponseDto
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallResponseFireCommand
import ru.ralrenix.feature.call.personal.impl.internal.protocol.SendConnectToConferencePushCommand
import ru.ralrenix.feature.main.api.MainTab
import ru.ralrenix.media.rtc.api.ConferenceSessionController
import ru.ralrenix.media.rtc.api.ConferenceSessionState
import ru.ralrenix.media.rtc.impl.internal.protocol.ConferenceJoinRequestDto
import ru.ralrenix.media.rtc.impl.internal.protocol.ConnectToConferenceCommand
import ru.ralrenix.testing.AppDriver
import ru.ralrenix.testing.ServerFixture.Companion.TIMEOUT_MILLIS

/** Jobs of issue 14 from `AppActivity`: 1:1 calls against a second signed-in user. */
@RunWith(RobolectricTestRunner::class)
class PersonalCallJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = AppDriver(compose, grant = listOf(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA))
    private val scope = CoroutineScope(Dispatchers.Default)

    @After
    fun close() {
        scope.cancel()
        app.close()
    }

    /** Every push of [command] to [client] from now on. */
    private fun <T> pushes(client: ProtocolClient, command: Command.Subscribe<T>): ReceiveChannel<T> = runBlocking {
        scope.produce(capacity = Channel.UNLIMITED) { client.subscribe(command).collect { send(it) } }
            .also { client.awaitSubscribed(command) }
    }

    /** Waits for [condition] with the main looper running: the app's view models need it. */
    private fun waitFor(timeoutMillis: Long = TIMEOUT_MILLIS, condition: () -> Boolean) = compose.waitUntil(timeoutMillis) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /** The next item that matches [predicate]. */
    private fun <T : Any> ReceiveChannel<T>.next(timeoutMillis: Long = TIMEOUT_MILLIS, predicate: (T) -> Boolean = { true }): T {
        var found: T? = null
        waitFor(timeoutMillis) {
            found = generateSequence { tryReceive().getOrNull() }.firstOrNull(predicate)
            found != null
        }
        return found!!
    }

    private fun text(resource: StringResource) = runBlocking { getString(resource) }

    private fun callFromCard(login: String) {
        val id = app.fixture.server.userId(login)
        app.openTab(MainTab.Contacts)
        val row = hasTestTag("contacts_person_$id")
        app.await("contacts_tree")
        compose.waitUntil(TIMEOUT_MILLIS) {
            runCatching { compose.onNodeWithTag("contacts_tree").performScrollToNode(row) }.isSuccess
        }
        compose.onNode(row).performClick()
        app.await("contact_card_call").performScrollTo().performClick()
        app.await("personal_call_screen")
    }

    @Test
    fun `a call from the contact card rings, the callee accepts and both are in the call`() {
        app.startSignedIn("ivanova")
        val petrov = app.fixture.peer("petrov")
        val rings = pushes(petrov, CallRequestPushCommand)
        val invites = pushes(petrov, SendConnectToConferencePushCommand)
        callFromCard("petrov")
        val ring = rings.next()
        assertEquals(CallRequestDto.TYPE_INVOCATION, ring.type)
        runBlocking {
            petrov.fire(CallResponseFireCommand(CallResponseDto(ring.id, ring.connectionId, ring.name, CallResponseDto.TYPE_ACCEPT)))
        }
        val invite = invites.next()
        assertEquals(1, runBlocking { petrov.execute(ConnectToConferenceCommand(ConferenceJoinRequestDto(invite.tag))).result })
        app.await("conference_call_screen")
        val session = app.fixture.koin.get<ConferenceSessionController>()
        waitFor { session.state.value == ConferenceSessionState.Connected && session.members.value.size == 2 }
        petrov.close()
    }

    @Test
    fun `an offline, refused, unanswered or busy call shows why, retry rings again and cancel stops the ringing`() {
        app.startSignedIn("ivanova")
        fun shows(status: StringResource) = waitFor {
            runCatching { compose.onNodeWithTag("personal_call_status").assertTextEquals(text(status)) }.isSuccess
        }
        fun retry() = app.await("personal_call_retry").performClick()
        callFromCard("petrov")
        shows(Res.string.personal_call_offline)

        val petrov = app.fixture.peer("petrov")
        val rings = pushes(petrov, CallRequestPushCommand)
        fun answer(type: Int) = rings.next { it.type == CallRequestDto.TYPE_INVOCATION }.let {
            runBlocking { petrov.fire(CallResponseFireCommand(CallResponseDto(it.id, it.connectionId, it.name, type))) }
        }
        retry()
        answer(CallResponseDto.TYPE_REFUSE)
        shows(Res.string.personal_call_refused)
        retry()
        answer(CallResponseDto.TYPE_TIMEOUT)
        shows(Res.string.personal_call_no_answer)
        retry()
        rings.next { it.type == CallRequestDto.TYPE_INVOCATION }
        compose.onNodeWithTag("personal_call_cancel").performClick()
        assertEquals(app.fixture.server.userId("ivanova"), rings.next { it.type == CallRequestDto.TYPE_CANCEL }.id)

        // In a meeting the server answers busy.
        runBlocking { petrov.execute(ConnectToConferenceCommand(ConferenceJoinRequestDto("planerka"))) }
        app.await("contact_card_call").performClick()
        shows(Res.string.personal_call_busy)
        petrov.close()
    }

    private val me by lazy { app.fixture.server.userId("ivanova") }

    /** [caller] rings us as the app does: its address in the name, our id. */
    private fun ProtocolClient.ring() = runBlocking {
        fire(CallRequestFireCommand(CallRequestDto(name = "102", id = me, type = CallRequestDto.TYPE_INVOCATION)))
    }

    private fun incomingNotification(): Notification? =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).getNotification(4_201)

    /** The caller's part once [accept] came: a room, itself in it, then the invitation. */
    private fun ProtocolClient.inviteInto(tag: String, accept: CallResponseDto) = runBlocking {
        val rooms = scope.produce { subscribe(CreateTempConferencePushCommand).collect { send(it) } }
        awaitSubscribed(CreateTempConferencePushCommand)
        fire(CreateTempConferenceFireCommand(TempConferenceDto(tag)))
        withTimeout(TIMEOUT_MILLIS) { rooms.receive() }
        assertEquals(1, execute(ConnectToConferenceCommand(ConferenceJoinRequestDto(tag))).result)
        fire(SendConnectToConferenceFireCommand(SendConnectToConferenceDto(tag, me, accept.connectionId)))
    }

    @Test
    fun `a call to us rings with its screen and notification, and answering with video puts us in the call`() {
        val scenario = app.start()
        app.signIn("ivanova")
        app.await("main_screen")
        val petrov = app.fixture.peer("petrov")
        val answers = pushes(petrov, CallResponsePushCommand)

        // Away from the app the call shows as a notification; back in front, as the incoming screen.
        scenario.moveToState(Lifecycle.State.STARTED)
        petrov.ring()
        waitFor { incomingNotification() != null }
        assertEquals(Notification.CATEGORY_CALL, incomingNotification()!!.category)
        assertTrue(incomingNotification()!!.fullScreenIntent != null)
        scenario.moveToState(Lifecycle.State.RESUMED)
        app.await("incoming_call_name").assertTextEquals("Пётр Петров")
        waitFor { incomingNotification() == null }

        compose.onNodeWithTag("incoming_call_answer_video").performClick()
        val accept = answers.next()
        assertEquals(CallResponseDto.TYPE_ACCEPT, accept.type)
        petrov.inviteInto("p2pcall1", accept)
        app.await("conference_call_screen")
        val session = app.fixture.koin.get<ConferenceSessionController>()
        waitFor { session.state.value == ConferenceSessionState.Connected && session.members.value.size == 2 }
        waitFor { session.devices.value.any { it.kind == MediaKind.CAMERA } }
        petrov.close()
    }

    @Test
    fun `declining tells the caller, and a call unanswered for 60 s is missed`() {
        app.startSignedIn("ivanova")
        val petrov = app.fixture.peer("petrov")
        val answers = pushes(petrov, CallResponsePushCommand)
        petrov.ring()
        app.await("incoming_call_decline").performClick()
        assertEquals(CallResponseDto.TYPE_REFUSE, answers.next().type)
        app.await("main_screen")

        // The inbox times out on the I/O dispatcher, whose delays run on the real clock.
        petrov.ring()
        app.await("incoming_call_screen")
        assertEquals(CallResponseDto.TYPE_TIMEOUT, answers.next(timeoutMillis = 75_000).type)
        app.await("main_screen")
        petrov.close()
    }

    @Test
    fun `the notification's decline and answer reach the caller`() {
        val scenario = app.start()
        app.signIn("ivanova")
        app.await("main_screen")
        val petrov = app.fixture.peer("petrov")
        val answers = pushes(petrov, CallResponsePushCommand)
        scenario.moveToState(Lifecycle.State.STARTED)
        fun action(name: String) = incomingNotification()!!.actions
            .map { it.actionIntent }.single { shadowOf(it).savedIntent.action == name }

        petrov.ring()
        waitFor { incomingNotification() != null }
        action("ru.ralrenix.action.DECLINE_CALL").send()
        assertEquals(CallResponseDto.TYPE_REFUSE, answers.next().type)
        waitFor { incomingNotification() == null }
        scenario.moveToState(Lifecycle.State.RESUMED)
        app.await("main_screen")

        scenario.moveToState(Lifecycle.State.STARTED)
        petrov.ring()
        waitFor { incomingNotification() != null }
        action("ru.ralrenix.action.ANSWER_CALL").send()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        scenario.moveToState(Lifecycle.State.RESUMED)
        app.deliver(started)
        val accept = answers.next()
        assertEquals(CallResponseDto.TYPE_ACCEPT, accept.type)
        petrov.inviteInto("p2pcall2", accept)
        app.await("conference_call_screen")
        petrov.close()
    }
}
