/*
 * Drives the profile screen end to end under Robolectric. Each test starts `AppActivity` through
 * `AppDriver`, signs a fixture user in against the test server, opens the Profile tab and then
 * acts only through Compose test tags. Where the effect lands elsewhere, a second signed-in peer
 * from the same fixture listens for server pushes; the test starts that listener before the action
 * and waits on it with a timeout. The tests cover an edited profile and photo reaching another
 * user, a refused name, the theme surviving a restart, masking in the shared log, and sign-out
 * leaving a meeting before it wipes local data. `close` runs after every test, so no server or
 * activity state carries into the next one.
 */
package ru.ralrenix.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.core.view.WindowCompat
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.ralrenix.app.android.AppActivity
import ru.ralrenix.core.common.Log
import ru.ralrenix.core.common.LogHistory
import ru.ralrenix.feature.auth.impl.data.storage.SessionStore
import ru.ralrenix.feature.contacts.api.datasource.ContactsLocalDataSource
import ru.ralrenix.feature.contacts.api.model.AvatarUpdate
import ru.ralrenix.feature.contacts.network.ContactsRemoteDataSourceImpl
import ru.ralrenix.feature.contacts.network.push.ContactListPushCommand
import ru.ralrenix.feature.main.api.MainTab
import ru.ralrenix.media.rtc.api.ConferenceSessionController
import ru.ralrenix.media.rtc.api.ConferenceSessionState
import ru.ralrenix.media.rtc.api.MediaKind
import ru.ralrenix.media.rtc.impl.internal.protocol.ChangeMemberStatePushCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.ConferenceJoinRequestDto
import ru.ralrenix.media.rtc.impl.internal.protocol.ConnectToConferenceCommand
import ru.ralrenix.testing.AppDriver

/** Profile jobs from `AppActivity`, signed in against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    /**
     * An empty rule launches no activity of its own; `AppDriver.start` and `restart` launch
     * `AppActivity`, and the rule only gives access to whatever composition is showing.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The driver shares the rule, so its `await`, `field` and `waitUntil` helpers query the same
     * composition that the test's own `onNodeWithTag` calls do.
     */
    private val app = AppDriver(compose)
    /**
     * The fixture's server maps logins to user ids and exposes the socket URL that the log test
     * looks for.
     */
    private val server = app.fixture.server

    /**
     * Tears down the driver and its fixture after every test.
     */
    @After
    fun close() = app.close()

    /**
     * The order matters: the main screen must be up before a tab can be opened. The activity is
     * captured from the launch callback so that tests can reach its shadow, its content resolver
     * and its window.
     */
    private fun openProfile(login: String): Activity {
        lateinit var activity: Activity
        app.start().onActivity { activity = it }
        app.signIn(login)
        app.await("main_screen")
        app.openTab(MainTab.Profile)
        return activity
    }

    /**
     * Scrolls before clicking, because profile controls can sit below the visible part of a
     * scrolling column.
     */
    private fun click(tag: String) = compose.onNodeWithTag(tag).performScrollTo().performClick()

    /**
     * Encodes a blank 400×300 RGB image as PNG, which gives the photo picker result real,
     * decodable image bytes.
     */
    private fun pngBytes(): ByteArray = ByteArrayOutputStream().also {
        ImageIO.write(BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", it)
    }.toByteArray()

    @Test
    fun `an edited profile is saved on the server and seen by another user, and a taken name is refused`() {
        val activity = openProfile("petrov")
        val me = server.userId("petrov")
        compose.onNodeWithTag("profile_display_name").assertTextEquals("Пётр Петров")
        compose.onNodeWithTag("profile_login").assertTextEquals("petrov")
        val peer = app.fixture.peer("sidorova")
        // Collection starts at once on `Dispatchers.Default` and finishes only when a contacts
        // frame lists this user under the new name. Earlier frames, such as the initial list with
        // the old name, are skipped.
        val seen = CoroutineScope(Dispatchers.Default).async {
            ContactsRemoteDataSourceImpl(peer).frames.first { frame -> frame.contacts.any { it.id == me && it.name == "Пётр Новиков" } }
        }
        // Blocks until the server has registered the peer's contact-list subscription, so the push
        // sent after the save cannot go out before anyone is listening.
        runBlocking { peer.awaitSubscribed(ContactListPushCommand) }

        click("profile_edit")
        // Replaces the text of each edit field, scrolling every field into view first.
        mapOf(
            "profile_field_name" to "Пётр Новиков", "profile_field_position" to "Ведущий разработчик",
            "profile_field_phone" to "+7 900 100-10-09", "profile_field_email" to "petr@example.ru",
            "profile_field_bio" to "Новое о себе",
        ).forEach { (tag, text) -> app.field(tag).performScrollTo().performTextReplacement(text) }
        // Robolectric records the picker launch instead of showing anything; the test then answers
        // that request by hand.
        click("profile_pick_photo")
        val picked = Uri.parse("content://media/picker/0/photo/1")
        // The stream is registered before the result is delivered, so the app can read the picked
        // URI as soon as it receives it.
        shadowOf(activity.contentResolver).registerInputStream(picked, ByteArrayInputStream(pngBytes()))
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_PICK_IMAGES, request.intent.action)
        // Returns `RESULT_OK` with the URI as the result data, just as a real picker would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        // The picked photo takes the place of the initials.
        val initials = hasText("ПП") and hasAnyAncestor(hasTestTag("profile_avatar"))
        // Uses the unmerged tree because the initials text is a descendant inside the avatar node.
        // Once no such node remains, the picked photo is showing.
        app.waitUntil { compose.onAllNodes(initials, useUnmergedTree = true).fetchSemanticsNodes().isEmpty() }
        click("profile_save")
        // The display-name node is back only after the editor has closed, which means the save has
        // finished.
        app.await("profile_display_name")

        // The timeout bounds the wait for the peer's frame; that frame's entry for this user holds
        // every saved field.
        val entry = runBlocking { withTimeout(AppDriver.TIMEOUT_MILLIS) { seen.await() } }.contacts.first { it.id == me }
        assertEquals(listOf("Ведущий разработчик", "+7 900 100-10-09", "petr@example.ru", "Новое о себе"),
            listOf(entry.position, entry.phone, entry.email, entry.bio))
        // The avatar arrives as a JPEG data URI even though PNG bytes were picked.
        assertTrue((entry.avatar as AvatarUpdate.Replaced).data.startsWith("data:image/jpeg;base64,"))
        // The peer is closed here because the name check below needs only the server's reply.
        peer.close()

        click("profile_edit")
        // This lower-case name is expected to clash with an existing user's, so the save ends in
        // an error and does not return to view mode.
        app.field("profile_field_name").performTextReplacement("мария иванова")
        click("profile_save")
        app.await("profile_error").assertTextEquals("Такое имя уже занято")
    }

    @Test
    fun `the chosen theme applies at once and after a restart`() {
        val activity = openProfile("kozlov")
        // Reports whether the status-bar icons are set for a light background; choosing the dark
        // theme turns this false.
        fun lightBars(of: Activity) = WindowCompat.getInsetsController(of.window, of.window.decorView).isAppearanceLightStatusBars
        // Opens the theme sheet, chooses an option and waits for idle, so the choice is applied
        // before anything is checked.
        fun pick(option: String) {
            click("profile_theme")
            app.await("profile_theme_sheet")
            compose.onNodeWithTag(option).performClick()
            compose.waitForIdle()
        }
        // Read from the unmerged tree because the value text sits inside the clickable row. The
        // same matcher also finds the node again after the restart.
        val value = compose.onNodeWithTag("profile_theme_value", useUnmergedTree = true)
        // No theme has been chosen yet, so the bars start out light.
        assertTrue(lightBars(activity))
        pick("profile_theme_dark")
        // `runCatching` turns a failed assertion into another poll, so the label is given time to
        // update.
        app.waitUntil { runCatching { value.assertTextEquals("Тёмная") }.isSuccess }
        assertFalse(lightBars(activity))

        lateinit var restarted: Activity
        // After the restart, the earlier activity is gone, so the window checks below must read
        // from the new instance.
        app.restart().onActivity { restarted = it }
        app.await("main_screen")
        app.openTab(MainTab.Profile)
        // Both the label and the new window must reflect the dark theme that was stored before the
        // restart.
        app.waitUntil { runCatching { value.assertTextEquals("Тёмная") }.isSuccess && !lightBars(restarted) }
        pick("profile_theme_system")
        // Choosing the system theme brings the light bars back.
        app.waitUntil { lightBars(restarted) }
    }

    @Test
    fun `share log offers the log text with sensitive values masked`() {
        openProfile("sidorova")
        // One line carrying a login, a password and a mail address, so all three masking rules can
        // be checked against it.
        Log.d("Test", "login=sidorova password=sidorova1 mail sidorova@example.ru")
        // The log file is written behind the caller.
        app.waitUntil { runBlocking { app.fixture.koin.get<LogHistory>().lines().any { "password=" in it } } }
        click("profile_send_log")
        val application = shadowOf(RuntimeEnvironment.getApplication())
        // The chooser launch happens asynchronously, so the test polls until Robolectric has
        // recorded a started activity.
        app.waitUntil { application.peekNextStartedActivity() != null }
        val chooser = application.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        val name = send.getStringExtra(Intent.EXTRA_SUBJECT)!!
        // The stream URI's authority is the package name plus `.logs`, and its last segment equals
        // the subject, which is the name of the log file.
        assertEquals("${RuntimeEnvironment.getApplication().packageName}.logs" to name, uri.authority to uri.lastPathSegment)
        // The shared file lives under `cacheDir/logs`, so the test reads it directly to check its
        // contents.
        val text = File(RuntimeEnvironment.getApplication().cacheDir, "logs/$name").readText()
        assertTrue(text, text.startsWith("RalreNix — журнал приложения"))
        assertTrue(text, "Сервер: ${server.wsUrl}" in text)
        assertTrue(text, "gate: connect_response result=1" in text)
        // Masking keeps the first letter of a login and of a mail's local part, and replaces the
        // whole password with asterisks.
        assertTrue(text, "login=s*** password=*** mail s***@example.ru" in text)
        // The original password and the mail's local part must appear nowhere in the file.
        assertFalse(text, "sidorova1" in text || "sidorova@" in text)
    }

    @Test
    fun `sign out leaves a running meeting first, wipes the user's data and shows the sign-in form`() {
        openProfile("ivanova")
        val me = server.userId("ivanova")
        val koin = app.fixture.koin
        val local = koin.get<ContactsLocalDataSource>()
        val session = koin.get<ConferenceSessionController>()
        // Waits until this user's contacts are stored, so that the wipe after sign-out can be
        // observed.
        app.waitUntil { runBlocking { !local.isEmpty(me) } }
        session.join("planerka", setOf(MediaKind.MICROPHONE))
        app.waitUntil { session.state.value == ConferenceSessionState.Connected }
        val peer = app.fixture.peer("petrov")
        // Completes only when a member-state row reports this user as deleted, which means they
        // have left the meeting.
        val left = CoroutineScope(Dispatchers.Default).async {
            peer.subscribe(ChangeMemberStatePushCommand).first { rows -> rows.any { it.id == me && it.deleted != 0 } }
        }
        runBlocking {
            peer.awaitSubscribed(ChangeMemberStatePushCommand)
            // The peer subscribes first and then joins the same meeting, so it receives the
            // member-state pushes for that meeting.
            peer.execute(ConnectToConferenceCommand(ConferenceJoinRequestDto("planerka")))
        }

        app.openTab(MainTab.Profile)
        click("profile_sign_out")
        // Sign-out goes through a confirmation dialog; the test waits for it and confirms.
        app.await("profile_sign_out_confirm").performClick()
        app.await("auth_screen")
        // A dropped connection keeps the seat for 30 s; only a meeting left tells the others at once.
        runBlocking { withTimeout(LEAVE_NOTICE_MILLIS) { left.await() } }
        assertEquals(ConferenceSessionState.Idle, session.state.value)
        runBlocking {
            assertNull(koin.get<SessionStore>().getSession())
            // Polls until the contacts are gone; the wipe may finish after the sign-in screen
            // appears, and the timeout stops the loop from spinning for ever.
            withTimeout(AppDriver.TIMEOUT_MILLIS) { while (!local.isEmpty(me)) Unit }
        }
        peer.close()
    }

    private companion object {
        /**
         * 10 s, well under the 30 s hold for dropped connections.
         */
        const val LEAVE_NOTICE_MILLIS = 10_000L
    }
}
