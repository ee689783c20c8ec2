/*
 * Covers one-to-one calls end to end. The app's user calls, or is called by, a second signed-in
 * peer that the test drives directly with protocol fires, executes and push subscriptions. Pushes
 * to the peer are collected on a background scope into unbounded channels, and next polls them
 * while AppDriver.waitUntil advances the UI. The helpers run in a fixed order: startAsIvanova sets
 * scenario, a push subscription must exist before the action that triggers the push, and
 * inviteInto plays the caller's side only after an accept. What surrounds a call on the device is
 * checked through Robolectric shadows: notifications, picture-in-picture params, the keep-alive
 * service, wake locks and window flags.
 */
package ru.ralrenix.app

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.PictureInPictureParams
import android.os.PowerManager
import android.view.WindowManager
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.platform.app.InstrumentationRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPowerManager
import ralrenix.app.shared.generated.resources.call_lock_screen_later
import ralrenix.core.ui.widget.generated.resources.audio_route_earpiece
import ralrenix.feature.call.personal.impl.generated.resources.Res
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_busy
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_no_answer
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_offline
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_refused
import ru.ralrenix.app.android.AppActivity
import ru.ralrenix.core.protocol.Command
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallRequestDto
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallRequestFireCommand
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallRequestPushCommand
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallResponseDto
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallResponseFireCommand
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallResponsePushCommand
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CreateTempConferenceFireCommand
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CreateTempConferencePushCommand
import ru.ralrenix.feature.call.personal.impl.internal.protocol.SendConnectToConferenceDto
import ru.ralrenix.feature.call.personal.impl.internal.protocol.SendConnectToConferenceFireCommand
import ru.ralrenix.feature.call.personal.impl.internal.protocol.SendConnectToConferencePushCommand
import ru.ralrenix.feature.call.personal.impl.internal.protocol.TempConferenceDto
import ru.ralrenix.feature.main.api.MainTab
import ru.ralrenix.media.callsystem.impl.internal.CallKeepAliveService
import ru.ralrenix.media.rtc.api.ConferenceSessionController
import ru.ralrenix.media.rtc.api.ConferenceSessionState
import ru.ralrenix.media.rtc.api.MediaKind
import ru.ralrenix.media.rtc.impl.internal.protocol.ConferenceJoinRequestDto
import ru.ralrenix.media.rtc.impl.internal.protocol.ConnectToConferenceCommand
import ru.ralrenix.testing.AppDriver
import ru.ralrenix.testing.PictureInPictureShadow
import ru.ralrenix.testing.ServerFixture.Companion.TIMEOUT_MILLIS
import ru.ralrenix.testing.TelecomCallsShadow
import ralrenix.app.shared.generated.resources.Res as AppRes
import ralrenix.core.ui.widget.generated.resources.Res as WidgetRes

/**
 * Jobs of issue 14 from `AppActivity`: 1:1 calls between Ivanova in the app and Petrov, a second
 * signed-in user driven through the call commands, and what surrounds a call on the device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TelecomCallsShadow::class])
class PersonalCallJobsTest {
    // The v2 rule queues composition coroutines on the test's scheduler, which only the main thread runs;
    // the v1 rule resumed them on whichever worker thread emitted to their flows.
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * These permissions are granted up front, so call flows never stop at a permission request;
     * the readiness test denies notifications itself.
     */
    private val app = AppDriver(
        compose,
        grant = listOf(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA),
    )
    /**
     * Runs the push collectors off the main thread; close cancels it first, so no collector
     * outlives the test.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Held as a Lazy so close can ask isInitialized: the peer connects only on first use, and only
     * a connected peer is closed.
     */
    private val petrovClient = lazy { app.fixture.peer("petrov") }
    private val petrov by petrovClient
    private val me by lazy { app.fixture.server.userId("ivanova") }
    /**
     * Resolved lazily from the app's Koin graph, which exists only after the app has started.
     */
    private val session by lazy { app.fixture.koin.get<ConferenceSessionController>() }
    private val application get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(application.getSystemService(NotificationManager::class.java))
    /**
     * Assigned by startAsIvanova; tests that drive the lifecycle must call it, directly or through
     * callPetrov, before touching scenario.
     */
    private lateinit var scenario: ActivityScenario<AppActivity>

    @After
    fun close() {
        scope.cancel()
        if (petrovClient.isInitialized()) petrov.close()
        app.close()
    }

    private fun startAsIvanova() {
        scenario = app.start()
        app.signIn("ivanova")
        app.await("main_screen")
    }

    /**
     * onAllNodes returns an empty list when nothing matches, whereas a single-node finder would
     * throw, so absence can be polled.
     */
    private fun gone(tag: String) = app.waitUntil { compose.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isEmpty() }

    /** Every push of [command] to Petrov from now on. */
    private fun <T> pushes(command: Command.Subscribe<T>): ReceiveChannel<T> = runBlocking {
        // runBlocking returns only after the peer confirms the subscription, so a push triggered
        // right afterwards is not missed; the unlimited buffer keeps every push until it is read.
        scope.produce(capacity = Channel.UNLIMITED) { petrov.subscribe(command).collect { send(it) } }
            .also { petrov.awaitSubscribed(command) }
    }

    private fun <T : Any> ReceiveChannel<T>.next(timeoutMillis: Long = TIMEOUT_MILLIS, predicate: (T) -> Boolean = { true }): T {
        var found: T? = null
        app.waitUntil(timeoutMillis) {
            // Drains buffered items up to the first match and drops the non-matching ones before
            // it; items after the match stay queued. For example, a TYPE_CANCEL ring ahead of an
            // invocation is consumed and lost when looking for the invocation.
            found = generateSequence { tryReceive().getOrNull() }.firstOrNull(predicate)
            found != null
        }
        return found!!
    }

    private fun text(resource: StringResource) = runBlocking { getString(resource) }

    private fun callPetrovFromCard() {
        val row = hasTestTag("contacts_person_${app.fixture.server.userId("petrov")}")
        app.openTab(MainTab.Contacts)
        app.await("contacts_tree")
        // performScrollToNode throws while the tree does not yet hold the row, so the scroll is
        // retried until it succeeds.
        app.waitUntil { runCatching { compose.onNodeWithTag("contacts_tree").performScrollToNode(row) }.isSuccess }
        compose.onNode(row).performClick()
        // The call button may lie below the card's fold, so it is scrolled into view first.
        app.await("contact_card_call").performScrollTo().performClick()
        app.await("personal_call_screen")
    }

    /** Petrov answers the ring he gets next with [type]. */
    private fun ReceiveChannel<CallRequestDto>.answer(type: Int) {
        // Skips to the next invocation ring; the response echoes its id, connection id and name,
        // changing only the type.
        val ring = next { it.type == CallRequestDto.TYPE_INVOCATION }
        runBlocking { petrov.fire(CallResponseFireCommand(CallResponseDto(ring.id, ring.connectionId, ring.name, type))) }
    }

    /** Ivanova calls Petrov from his card; he accepts and comes into the room she invites him to. */
    private fun callPetrov() {
        startAsIvanova()
        // Both subscriptions are made before the call is placed, so neither the ring nor the
        // invitation can arrive unobserved.
        val rings = pushes(CallRequestPushCommand)
        val invites = pushes(SendConnectToConferencePushCommand)
        callPetrovFromCard()
        rings.answer(CallResponseDto.TYPE_ACCEPT)
        val tag = invites.next().tag
        // The peer joins the room named in the invitation; a result of 1 is the successful join
        // this test expects.
        assertEquals(1, runBlocking { petrov.execute(ConnectToConferenceCommand(ConferenceJoinRequestDto(tag))).result })
        app.await("conference_call_screen")
        // Connected with two members means both sides are in the room.
        app.waitUntil { session.state.value == ConferenceSessionState.Connected && session.members.value.size == 2 }
    }

    /** Petrov rings Ivanova as the app does: his address in the name, her id. */
    private fun ring(type: Int = CallRequestDto.TYPE_INVOCATION) = runBlocking {
        petrov.fire(CallRequestFireCommand(CallRequestDto(name = "102", id = me, type = type)))
    }

    /** The caller's part once Ivanova accepted: a room, Petrov in it, then her invitation. */
    private fun inviteInto(tag: String, accept: CallResponseDto) {
        // Subscribed before the room is created, so the creation push is caught.
        val rooms = pushes(CreateTempConferencePushCommand)
        runBlocking {
            petrov.fire(CreateTempConferenceFireCommand(TempConferenceDto(tag)))
            // Waits for the server to confirm the room before joining it.
            withTimeout(TIMEOUT_MILLIS) { rooms.receive() }
            assertEquals(1, petrov.execute(ConnectToConferenceCommand(ConferenceJoinRequestDto(tag))).result)
            // The invitation names the app's user and the connection id from her accept,
            // addressing the connection that answered.
            petrov.fire(SendConnectToConferenceFireCommand(SendConnectToConferenceDto(tag, me, accept.connectionId)))
        }
    }

    /**
     * Null while no incoming-call notification is posted; tests poll it both for its appearance
     * and for its withdrawal.
     */
    private fun incomingNotification(): Notification? = notifications.getNotification(4_201)

    @Test
    fun `a call from the contact card rings, the callee accepts and both are in the call`() {
        callPetrov()
    }

    @Test
    fun `an offline, refused, unanswered or busy call shows why, retry rings again and cancel stops the ringing`() {
        startAsIvanova()
        // The status text changes as the call progresses, so a failing assertTextEquals is caught
        // and retried until the expected text shows.
        fun shows(status: StringResource) = app.waitUntil {
            runCatching { compose.onNodeWithTag("personal_call_status").assertTextEquals(text(status)) }.isSuccess
        }
        fun retry() = app.await("personal_call_retry").performClick()
        // The peer is still unconnected here, since its lazy client is first touched below, so the
        // first call finds him offline.
        callPetrovFromCard()
        shows(Res.string.personal_call_offline)

        // This first use of the peer connects him, so from here on the rings reach him.
        val rings = pushes(CallRequestPushCommand)
        retry()
        rings.answer(CallResponseDto.TYPE_REFUSE)
        shows(Res.string.personal_call_refused)
        retry()
        rings.answer(CallResponseDto.TYPE_TIMEOUT)
        shows(Res.string.personal_call_no_answer)
        retry()
        // Left unanswered this time; the invocation is consumed so that the next match is the
        // cancel.
        rings.next { it.type == CallRequestDto.TYPE_INVOCATION }
        compose.onNodeWithTag("personal_call_cancel").performClick()
        // The cancel ring carries the callee's id, the app's user.
        assertEquals(me, rings.next { it.type == CallRequestDto.TYPE_CANCEL }.id)

        // In a meeting, the server answers busy.
        runBlocking { petrov.execute(ConnectToConferenceCommand(ConferenceJoinRequestDto("planerka"))) }
        // Cancelling returned to the contact card, whose call button places the next call.
        app.await("contact_card_call").performClick()
        shows(Res.string.personal_call_busy)
    }

    @Test
    fun `a call to us rings with its screen and notification, and answering with video puts us in the call`() {
        startAsIvanova()
        val answers = pushes(CallResponsePushCommand)
        // Away from the app the call shows as a notification; back in front, as the incoming screen.
        scenario.moveToState(Lifecycle.State.STARTED)
        ring()
        // Only in STARTED, with the app not in front, does the ring surface as a notification.
        app.waitUntil { incomingNotification() != null }
        assertEquals(Notification.CATEGORY_CALL, incomingNotification()!!.category)
        // A call-category notification with a full-screen intent, which lets the call take over a
        // locked or idle screen.
        assertNotNull(incomingNotification()!!.fullScreenIntent)
        scenario.moveToState(Lifecycle.State.RESUMED)
        app.await("incoming_call_name").assertTextEquals("Пётр Петров")
        // Once the incoming screen is in front, the notification is withdrawn.
        app.waitUntil { incomingNotification() == null }

        compose.onNodeWithTag("incoming_call_answer_video").performClick()
        val accept = answers.next()
        assertEquals(CallResponseDto.TYPE_ACCEPT, accept.type)
        // Plays the caller's side with its own room tag, which the app then joins.
        inviteInto("p2pvideo", accept)
        app.await("conference_call_screen")
        // Two members and a camera device together show that the video answer turned the camera
        // on.
        app.waitUntil { session.members.value.size == 2 && session.devices.value.any { it.kind == MediaKind.CAMERA } }
    }

    @Test
    fun `declining tells the caller, and a call unanswered for 60 s is missed`() {
        startAsIvanova()
        val answers = pushes(CallResponsePushCommand)
        ring()
        app.await("incoming_call_decline").performClick()
        // Declining sends a refuse response to the caller, and the incoming screen then closes.
        assertEquals(CallResponseDto.TYPE_REFUSE, answers.next().type)
        gone("incoming_call_screen")

        // The inbox times out on the I/O dispatcher, whose delays follow the real clock.
        ring()
        app.await("incoming_call_screen")
        // 75 s leaves room beyond the 60 s unanswered limit before the timeout response is
        // expected.
        assertEquals(CallResponseDto.TYPE_TIMEOUT, answers.next(timeoutMillis = 75_000).type)
        gone("incoming_call_screen")
    }

    @Test
    fun `the notification's decline and answer reach the caller`() {
        startAsIvanova()
        val answers = pushes(CallResponsePushCommand)
        // Picks the notification action whose PendingIntent wraps the given action string; single
        // fails if there is none or more than one.
        fun action(name: String) = incomingNotification()!!.actions
            .map { it.actionIntent }.single { shadowOf(it).savedIntent.action == name }
        scenario.moveToState(Lifecycle.State.STARTED)
        ring()
        app.waitUntil { incomingNotification() != null }
        action("ru.ralrenix.action.DECLINE_CALL").send()
        assertEquals(CallResponseDto.TYPE_REFUSE, answers.next().type)
        app.waitUntil { incomingNotification() == null }
        scenario.moveToState(Lifecycle.State.RESUMED)
        gone("incoming_call_screen")

        scenario.moveToState(Lifecycle.State.STARTED)
        ring()
        app.waitUntil { incomingNotification() != null }
        action("ru.ralrenix.action.ANSWER_CALL").send()
        // Answering from the notification starts an activity; the test captures that intent and
        // hands it to the resumed activity itself.
        val answer = shadowOf(application).nextStartedActivity
        scenario.moveToState(Lifecycle.State.RESUMED)
        app.deliver(answer)
        val accept = answers.next()
        assertEquals(CallResponseDto.TYPE_ACCEPT, accept.type)
        inviteInto("p2pnotice", accept)
        app.await("conference_call_screen")
    }

    @Test
    fun `the readiness prompts show once each, notifications at sign-in and the lock screen after a first call`() {
        // Notifications are denied so that the notifications prompt appears at sign-in.
        shadowOf(application).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        startAsIvanova()
        val later = text(AppRes.string.call_lock_screen_later)
        fun dismiss(dialog: String) {
            app.await(dialog)
            // The "later" text is matched only inside the given dialog's subtree, so the button of
            // the right prompt is pressed.
            compose.onNode(hasText(later) and hasAnyAncestor(hasTestTag(dialog))).performClick()
            gone(dialog)
        }
        fun ringAndHangUp() {
            ring()
            app.await("incoming_call_screen")
            // A cancel ring from the caller ends the ringing without any answer from the app's
            // user.
            ring(CallRequestDto.TYPE_CANCEL)
            gone("incoming_call_screen")
        }
        dismiss("call_notifications_dialog")
        ringAndHangUp()
        // The lock-screen prompt appears only after a first call has rung.
        dismiss("call_lock_screen_dialog")
        ringAndHangUp()
        // A second call after both dismissals must raise neither prompt.
        compose.waitForIdle()
        compose.onNodeWithTag("call_notifications_dialog").assertDoesNotExist()
        compose.onNodeWithTag("call_lock_screen_dialog").assertDoesNotExist()
    }

    /**
     * PictureInPictureShadow records the params the activity sets, so the test can read and use
     * them.
     */
    @Test
    @Config(shadows = [PictureInPictureShadow::class])
    fun `leaving a call enters picture-in-picture, whose microphone and hang-up actions work`() {
        callPetrov()
        fun params(): PictureInPictureParams? {
            var params: PictureInPictureParams? = null
            // onActivity runs the block on the main thread, and the local var carries the params
            // out of it.
            scenario.onActivity { params = (shadowOf(it) as PictureInPictureShadow).params }
            return params
        }
        app.await("conference_call_hangup")
        // Auto-enter must be armed before the user leaves, or there is no picture-in-picture entry
        // to simulate.
        app.waitUntil { params()?.isAutoEnterEnabled == true }
        // The user leaves; with auto-enter armed, the system shows the call in its small window.
        scenario.onActivity {
            // The user-leaving callback, entering with the same params and the mode change
            // together replay what the system does on auto-enter.
            InstrumentationRegistry.getInstrumentation().callActivityOnUserLeaving(it)
            it.enterPictureInPictureMode(params()!!)
            it.onPictureInPictureModeChanged(true, it.resources.configuration)
        }
        gone("conference_call_hangup")
        // Destructuring relies on the action order: microphone first, then hang-up.
        val (microphone, hangUp) = params()!!.actions
        microphone.actionIntent.send()
        // Muting from the small window removes the microphone from the session's devices.
        app.waitUntil { session.devices.value.none { it.kind == MediaKind.MICROPHONE } }
        app.await("conference_call_pip_mic_off")
        hangUp.actionIntent.send()
        app.waitUntil { session.state.value == ConferenceSessionState.Idle }
    }

    @Test
    fun `the ongoing-call notification and the keep-alive service run during a call, and its hang-up ends it`() {
        callPetrov()
        // 4_711 is the id under which the ongoing-call notification is posted and later withdrawn.
        app.waitUntil { notifications.getNotification(4_711) != null }
        val keepAlive = shadowOf(application).nextStartedService
        assertEquals(CallKeepAliveService::class.java.name, keepAlive.component?.className)
        // The host runs the service it was asked for.
        val service = Robolectric.buildService(CallKeepAliveService::class.java, keepAlive).create().startCommand(0, 1).get()
        assertEquals(4_711, shadowOf(service).lastForegroundNotificationId)
        val wakeLock = ShadowPowerManager.getLatestWakeLock()
        // The service runs in the foreground under the same notification and holds a wake lock
        // with the call tag.
        assertEquals("RalreNix:call" to true, shadowOf(wakeLock).tag to wakeLock.isHeld)

        // The ongoing notification's single action is the hang-up.
        notifications.getNotification(4_711).actions.single().actionIntent.send()
        app.waitUntil { session.state.value == ConferenceSessionState.Idle }
        app.waitUntil { notifications.getNotification(4_711) == null }
        // Ending the call also stops the keep-alive service.
        assertEquals(CallKeepAliveService::class.java.name, shadowOf(application).nextStoppedService.component?.className)
    }

    @Test
    fun `a personal call shows over the lock screen, keeps the screen on with the speaker and holds the proximity lock on the earpiece`() {
        val power = application.getSystemService(PowerManager::class.java)
        // Reports the proximity lock level as supported, so the app is able to take that lock.
        shadowOf(power).setIsWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, true)
        callPetrov()
        lateinit var activity: AppActivity
        scenario.onActivity { activity = it }
        app.waitUntil { shadowOf(activity).showWhenLocked && shadowOf(activity).turnScreenOn }
        // The infix and binds tighter than !=, so this tests the single keep-screen-on bit.
        fun screenKeptOn() = activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0
        fun proximityHeld() =
            ShadowPowerManager.getLatestWakeLock()?.let { it.isHeld && shadowOf(it).tag == "RalreNix:ear" } == true
        // Without headphones the call's audio goes to the speaker.
        app.waitUntil { screenKeptOn() && !proximityHeld() }

        compose.onNodeWithTag("conference_call_audio").performClick()
        app.await("conference_call_audio_sheet")
        compose.onNodeWithText(text(WidgetRes.string.audio_route_earpiece)).performClick()
        // On the earpiece, the proximity lock takes over from keeping the screen on.
        app.waitUntil { proximityHeld() && !screenKeptOn() }
    }
}
