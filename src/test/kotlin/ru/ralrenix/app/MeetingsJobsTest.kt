/*
 * Robolectric tests that drive the meetings flows through the app's UI and a local server fixture
 * seeded with meetings. Each test signs a user in through the driver, opens the Meetings tab, and
 * finds nodes by test tag. The list test checks the failed-load retry and the tab filters. The
 * create test checks tag derivation, the taken-tag suggestion, the invite, and a form reset. The
 * join tests check the permission request, device toggles and audio route, entering the call, and
 * permissions granted outside the app.
 */
package ru.ralrenix.app

import android.Manifest
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioDeviceInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ralrenix.core.ui.widget.generated.resources.Res as CoreRes
import ralrenix.core.ui.widget.generated.resources.audio_route_earpiece
import ralrenix.feature.conference.join.impl.generated.resources.Res
import ralrenix.feature.conference.join.impl.generated.resources.join_participants_one
import ralrenix.feature.conference.join.impl.generated.resources.join_room_occupied
import ralrenix.feature.conference.join.impl.generated.resources.join_submit_camera
import ralrenix.feature.conference.join.impl.generated.resources.join_submit_no_media
import ru.ralrenix.feature.main.api.MainTab
import ru.ralrenix.testing.AppDriver

/** Meetings jobs from `AppActivity`: the list, creating a meeting, the join preview. */
@RunWith(RobolectricTestRunner::class)
class MeetingsJobsTest {
    /**
     * An empty rule launches no activity itself, so each test starts the app through app.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = AppDriver(compose)

    /**
     * Closes the driver after each test, pass or fail.
     */
    @After
    fun close() = app.close()

    /** The tags the meetings list holds of [seeded] (its item keys), scrolled or not. */
    private fun listed(vararg seeded: String = SEEDED): Set<String> {
        // IndexForKey maps an item key to its index in the lazy list and gives -1 for a key it
        // lacks. Because it covers every item, not just those on screen, off-screen meetings still
        // count.
        val indexOf = app.await("meetings_list").fetchSemanticsNode().config[SemanticsProperties.IndexForKey]
        // For example, on the scheduled tab only the "retro" key has an index of 0 or more, so the
        // result is {retro}.
        return seeded.filter { indexOf(it) >= 0 }.toSet()
    }

    @Test
    fun `the meetings tab lists the seeded meetings by tab, and retry loads a list that failed`() {
        // The first list request gets no answer, so the screen has to give up and show its retry
        // button; the 30 s wait covers that timeout.
        app.fixture.server.leaveConferencesListUnanswered()
        app.startSignedIn("petrov")
        app.openTab(MainTab.Meetings)
        app.await("meetings_repeat", 30_000)
        // Under the bottom bar of the small screen: clicked through its semantics.
        compose.onNodeWithTag("meetings_repeat").performSemanticsAction(SemanticsActions.OnClick)
        app.await("meetings_list")
        // After the retry, the first tab holds three of the four seeded keys; salesweekly is not
        // among them.
        assertEquals(setOf("planerka", "retro", "sozvon"), listed())
        compose.onNodeWithTag("meetings_tab_channels").performClick()
        // Switching tabs changes the list asynchronously, so the test waits for the new set rather
        // than asserting right away.
        compose.waitUntil { listed() == setOf("planerka", "retro") }
        compose.onNodeWithTag("meetings_tab_scheduled").performClick()
        compose.waitUntil { listed() == setOf("retro") }
        compose.onNodeWithTag("meetings_tab_past").performClick()
        // No seeded meeting is in the past tab, so the empty placeholder shows.
        app.await("meetings_empty")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `a new meeting gets its tag from the name, a free tag for a taken one, an invite with link and QR, is listed, and the next starts empty`() {
        app.startSignedIn("ivanova")
        app.openTab(MainTab.Meetings)
        compose.onNodeWithTag("meetings_new").performClick()
        app.await("meeting_create_screen")
        app.field("meeting_create_name").performTextReplacement("Design review")
        // The tag follows the name, lowercased with the space dropped; only its start is checked.
        assertTrue(tagText().startsWith("designreview"))
        app.field("meeting_create_name").performTextReplacement(" ")
        // A blank name disables submit.
        compose.onNodeWithTag("meeting_create_submit").assertIsNotEnabled()

        app.field("meeting_create_name").performTextReplacement("Дизайн")
        // "planerka" is a seeded, taken tag.
        app.field("meeting_create_tag").performTextReplacement("planerka")
        app.field("meeting_create_tag").performTextReplacement("planerka!")
        // The tag drops the "!", so the field shows the tag it keeps.
        assertEquals("planerka", tagText())
        compose.onNodeWithTag("meeting_create_submit").performClick()
        // Submitting a taken tag shows an error that names "planerka2" as free.
        app.await("meeting_create_error").assertTextContains("planerka2", substring = true)
        app.field("meeting_create_tag").performTextReplacement("planerka2")
        compose.onNodeWithTag("meeting_create_submit").performClick()

        // The invite link is built from the fixture server's port; the screen shows it without the
        // scheme.
        val link = "https://127.0.0.1:${app.fixture.server.port}/conferences/planerka2"
        app.await("meeting_invite_link").assertTextEquals(link.removePrefix("https://"))
        // Native graphics mode lets captureToImage actually render the QR code.
        compose.onNodeWithTag("meeting_invite_qr").assertIsDisplayed().captureToImage()
        compose.onNodeWithTag("meeting_invite_copy").performClick()
        compose.waitForIdle()
        val clipboard = getApplication().getSystemService(ClipboardManager::class.java)!!
        // The clipboard gets the full link, scheme included.
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text)
        compose.onNodeWithTag("meeting_invite_share").performScrollTo().performClick()
        // Share starts a chooser that wraps an ACTION_SEND intent whose text ends with the link.
        val chooser = shadowOf(getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(link))

        compose.onNodeWithTag("meeting_create_back").performClick()
        // Only the new key is checked, with the longer timeout, while the list reloads after Back.
        compose.waitUntil(AppDriver.TIMEOUT_MILLIS) { "planerka2" in listed("planerka2") }

        compose.onNodeWithTag("meetings_new").performClick()
        // The next create form starts empty, so submit is disabled again.
        compose.onNodeWithTag("meeting_create_submit").assertIsNotEnabled()
        app.field("meeting_create_name").performTextReplacement("Design review")
        // The tag is read from the field rather than assumed, and the invite link must carry it.
        val tag = tagText()
        compose.onNodeWithTag("meeting_create_submit").performClick()
        app.await("meeting_invite_link").assertTextContains("/conferences/$tag", substring = true)
    }

    @Test
    fun `the join preview shows the room, asks for the permissions, toggles the devices and picks the route, and Join enters the call`() {
        // With petrov connected, the preview reports the room as occupied by one participant.
        val peer = Peer(app.fixture, "petrov")
        phoneAudio()
        val scenario = app.start()
        app.signIn("ivanova")
        app.await("main_screen")
        app.openTab(MainTab.Meetings)
        app.await("meetings_card_planerka").performClick()
        app.await("conference_join_screen")
        compose.onNodeWithText("Планёрка").assertIsDisplayed()
        compose.onNodeWithText(text(Res.string.join_room_occupied, 1, text(Res.string.join_participants_one))).performScrollTo()
        // Join stays disabled until permissions are granted.
        compose.onNodeWithTag("conference_join_submit").assertIsNotEnabled()

        compose.onNodeWithTag("conference_join_grant").performClick()
        scenario.onActivity {
            val asked = shadowOf(it).lastRequestedPermission.requestedPermissions.toSet()
            // One request asks for the camera, the microphone and notifications together.
            assertEquals(setOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS), asked)
            grantRequested(it)
        }
        app.await("conference_join_mic").performClick()
        compose.onNodeWithTag("conference_join_mic").assertIsSelected()
        // After one mic click, the mic is selected and the submit label is the no-media one. A
        // second click undoes it, and clicking the camera gives the camera label.
        compose.onNodeWithTag("conference_join_submit").assertTextEquals(text(Res.string.join_submit_no_media))
        compose.onNodeWithTag("conference_join_mic").performClick()
        compose.onNodeWithTag("conference_join_camera").performClick()
        compose.onNodeWithTag("conference_join_submit").assertTextEquals(text(Res.string.join_submit_camera))
        // The self label's text is read before the flip, so the flip can be checked by the text
        // changing.
        val front = app.await("conference_join_self_label").fetchSemanticsNode().config[SemanticsProperties.Text]
        compose.onNodeWithTag("conference_join_flip").performClick()
        compose.onNodeWithTag("conference_join_self_label").assert(!hasText(front.single().text))
        // Clicks the camera again, undoing the earlier click.
        compose.onNodeWithTag("conference_join_camera").performClick()

        compose.onNodeWithTag("conference_join_audio").performClick()
        compose.onNodeWithText(text(CoreRes.string.audio_route_earpiece)).performClick()
        // Picking the earpiece route is confirmed by the audio manager's communication device, not
        // by the UI.
        compose.waitUntil { audioManager().communicationDevice?.type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE }

        compose.onNodeWithTag("conference_join_submit").performClick()
        app.await("conference_call_screen")
        val me = app.fixture.server.userId("ivanova")
        // Joining is checked from the other side: the wait ends once the peer reports this user
        // with deleted at 0.
        compose.waitUntil(AppDriver.TIMEOUT_MILLIS) { peer.sees(me)?.deleted == 0 }
        peer.close()
    }

    @Test
    fun `permissions granted in the settings from the blocked preview are read on return to it`() {
        val scenario = app.start()
        app.signIn("ivanova")
        app.await("main_screen")
        app.openTab(MainTab.Meetings)
        app.await("meetings_card_planerka").performClick()
        app.await("conference_join_grant").performClick()
        scenario.onActivity {
            val request = shadowOf(it).lastRequestedPermission
            // Simulates the user denying every requested permission by delivering the result
            // directly, with one DENIED per permission.
            val denied = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
            it.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied)
        }
        app.await("conference_join_settings").performClick()
        // Grants the permissions while the app is away, as if the user had granted them in the
        // system settings.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Moving through STARTED to RESUMED triggers the preview's re-read of permissions on
        // return.
        scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        app.await("conference_join_mic")
        // With the permissions now granted, the device toggles appear and Join becomes enabled.
        compose.onNodeWithTag("conference_join_submit").assertIsEnabled()
    }

    /**
     * The tag field's current editable text, which is what the form keeps after any filtering.
     */
    private fun tagText(): String =
        app.field("meeting_create_tag").fetchSemanticsNode().config[SemanticsProperties.EditableText].text

    private companion object {
        /**
         * The four seeded meeting keys that listed() checks by default.
         */
        val SEEDED = arrayOf("planerka", "retro", "salesweekly", "sozvon")
    }
}
