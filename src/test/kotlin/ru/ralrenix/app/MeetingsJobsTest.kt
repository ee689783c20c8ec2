package ru.ralrenix.app

import androidx.compose.ui.semantics.getOrNull
import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import org.junit.After
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.ralrenix.feature.main.api.MainTab
import ru.ralrenix.testing.AppDriver

/** Meetings jobs from `AppActivity`: the list, creating a meeting, the join preview. */
@RunWith(RobolectricTestRunner::class)
class MeetingsJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = AppDriver(compose)

    @After
    fun close() = app.close()

    /** The tags the meetings list holds of [seeded] (its item keys), scrolled or not. */
    private fun listed(vararg seeded: String = SEEDED): Set<String> {
        val indexOf = app.await("meetings_list").fetchSemanticsNode().config[SemanticsProperties.IndexForKey]
        return seeded.filter { indexOf(it) >= 0 }.toSet()
    }

    @Test
    fun `the meetings tab lists the seeded meetings by tab, and retry loads a list that failed`() {
        app.fixture.server.leaveConferencesListUnanswered()
        app.startSignedIn("petrov")
        app.openTab(MainTab.Meetings)
        app.await("meetings_repeat", 30_000)
        // Under the bottom bar of the small screen: clicked through its semantics.
        compose.onNodeWithTag("meetings_repeat").performSemanticsAction(SemanticsActions.OnClick)
        app.await("meetings_list")
        assertEquals(setOf("planerka", "retro", "sozvon"), listed())
        compose.onNodeWithTag("meetings_tab_channels").performClick()
        compose.waitUntil { listed() == setOf("planerka", "retro") }
        compose.onNodeWithTag("meetings_tab_scheduled").performClick()
        compose.waitUntil { listed() == setOf("retro") }
        compose.onNodeWithTag("meetings_tab_past").performClick()
        app.await("meetings_empty")
    }

    @Test
    fun `a new meeting gets its tag from the name, a free tag for a taken one, an invite with link and QR, and is listed`() {
        app.startSignedIn("ivanova")
        app.openTab(MainTab.Meetings)
        compose.onNodeWithTag("meetings_new").performClick()
        app.await("meeting_create_screen")
        app.field("meeting_create_name").performTextReplacement("Design review")
        assertTrue(tagText().startsWith("designreview"))
        app.field("meeting_create_name").performTextReplacement(" ")
        compose.onNodeWithTag("meeting_create_submit").assertIsNotEnabled()

        app.field("meeting_create_name").performTextReplacement("Дизайн")
        app.field("meeting_create_tag").performTextReplacement("planerka")
        compose.onNodeWithTag("meeting_create_submit").performClick()
        app.await("meeting_create_error").assertTextContains("planerka2", substring = true)
        app.field("meeting_create_tag").performTextReplacement("planerka2")
        compose.onNodeWithTag("meeting_create_submit").performClick()

        val link = "https://127.0.0.1:${app.fixture.server.port}/conferences/planerka2"
        app.await("meeting_invite_link").assertTextEquals(link.removePrefix("https://"))
        compose.onNodeWithTag("meeting_invite_qr").assertIsDisplayed()
        compose.onNodeWithTag("meeting_invite_copy").performClick()
        compose.waitForIdle()
        val clipboard = getApplication().getSystemService(ClipboardManager::class.java)!!
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text)
        compose.onNodeWithTag("meeting_invite_share").performScrollTo().performClick()
        val chooser = shadowOf(getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(link))

        compose.onNodeWithTag("meeting_create_back").performClick()
        compose.waitUntil(AppDriver.TIMEOUT_MILLIS) { "planerka2" in listed("planerka2") }
    }

    private fun tagText(): String =
        app.field("meeting_create_tag").fetchSemanticsNode().config[SemanticsProperties.EditableText].text

    private companion object {
        val SEEDED = arrayOf("planerka", "retro", "salesweekly", "sozvon")
    }
}
