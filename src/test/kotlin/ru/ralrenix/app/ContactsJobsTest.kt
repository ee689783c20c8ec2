/*
 * Drives the contacts tab under Robolectric against the fixture server. It covers the group tree
 * with presence, the expanded state of groups across a restart, search and its empty state,
 * creating a private group and copying its link, and the contact picker opened from a probe
 * activity. Rows are found by tags built from group numbers and server user ids. showRow scrolls
 * the lazy tree to a tag before the row is asserted. Presence and copied-link texts change after
 * the first frame, so they are polled with runCatching.
 */
package ru.ralrenix.app

import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.ralrenix.app.android.debug.PickerProbeActivity
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.feature.contacts.api.PickContactResult
import ru.ralrenix.feature.contacts.impl.presentation.ContactsTestTags.groupTag
import ru.ralrenix.feature.contacts.impl.presentation.ContactsTestTags.personTag
import ru.ralrenix.feature.main.api.MainTab
import ru.ralrenix.testing.AppDriver

/** Contacts jobs from `AppActivity`, signed in against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class ContactsJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * One driver per test, closed after it.
     */
    private val app = AppDriver(compose)
    private val server = app.fixture.server

    @After
    fun close() = app.close()

    private fun openContacts(login: String) {
        app.startSignedIn(login)
        app.openTab(MainTab.Contacts)
        // A rendered group 1 marks the tree as loaded.
        app.await(groupTag(1))
    }

    /**
     * Scrolls the tree until the row with [tag] is composed, and fails if no such row exists.
     */
    private fun showRow(tag: String) = compose.onNodeWithTag("contacts_tree").performScrollToNode(hasTestTag(tag))

    @Test
    fun `the tree shows the seeded groups and people with presence`() {
        openContacts("ivanova")
        // All four seeded users have rows, and each is scrolled to because the tree is lazy.
        listOf("petrov", "sidorova", "kozlov", "ivanova").forEach { showRow(personTag(server.userId(it))) }
        showRow(groupTag(2))
        compose.onNodeWithTag(groupTag(2)).assertTextEquals("Разработка", "2 человека")
        // Connecting petrov's own client marks him online, so the group subtitle must gain the
        // online count.
        val peer = app.fixture.peer("petrov")
        compose.waitUntil(AppDriver.TIMEOUT_MILLIS) {
            // assertTextEquals throws until the text matches, and runCatching turns it into a
            // polled condition.
            runCatching { compose.onNodeWithTag(groupTag(2)).assertTextEquals("Разработка", "2 человека · в сети: 1") }.isSuccess
        }
        peer.close()
    }

    @Test
    fun `expanding and collapsing a group is remembered after a restart`() {
        openContacts("petrov")
        compose.onNodeWithTag(groupTag(2)).performClick()
        compose.onNodeWithTag(groupTag(1)).performClick()
        // After both clicks, group 2's row is gone; the same must hold after the restart, showing
        // that the expanded state was kept.
        compose.onNodeWithTag(groupTag(2)).assertDoesNotExist()
        app.restart()
        app.await("main_screen")
        app.openTab(MainTab.Contacts)
        app.await(groupTag(1))
        compose.onNodeWithTag(groupTag(2)).assertDoesNotExist()
        compose.onNodeWithTag(groupTag(1)).performClick()
        // Opening group 1 again brings its contents back, and scrolling to kozlov's key under
        // group 2 fails if that row is absent.
        compose.onNodeWithTag("contacts_tree").performScrollToKey("person:2:${server.userId("kozlov")}")
    }

    @Test
    fun `search narrows the tree and a query without match shows the empty state`() {
        openContacts("ivanova")
        compose.onNodeWithTag("contacts_search_open").performClick()
        // The query "петр" keeps petrov and drops sidorova.
        compose.onNodeWithTag("contacts_search").performTextReplacement("петр")
        app.await(personTag(server.userId("petrov")))
        compose.onNodeWithTag(personTag(server.userId("sidorova"))).assertDoesNotExist()
        // A query that matches nobody replaces the tree with the empty state.
        compose.onNodeWithTag("contacts_search").performTextReplacement("нетакого")
        app.await("contacts_empty")
        compose.onNode(hasText("Никого не нашли") and hasAnyAncestor(hasTestTag("contacts_empty"))).assertExists()
    }

    @Test
    fun `a private group needs a name, is created and its link is copied`() {
        openContacts("ivanova")
        compose.onNodeWithTag("contacts_group_button").performClick()
        val create = hasText("Создать приватную группу") and hasAnyAncestor(isDialog())
        // Creating with no name shows the name-required message and keeps the dialog open.
        compose.onNode(create).performClick()
        compose.onNode(hasText("Введите название группы")).assertExists()
        // The name goes into the first text field of the dialog.
        compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))[0].performTextReplacement("Team Alpha")
        compose.onNode(create).performClick()
        // The link row names the group in guillemets, and the dialog is closed.
        app.await("contacts_group_link").assertTextContains("«Team Alpha»", substring = true)
        compose.onNode(isDialog()).assertDoesNotExist()
        // Tapping the group button again copies the link: the row changes to the copied text, and
        // the clipboard holds the server link with its port and a query made from the name, "Team
        // Alpha" becoming g=teamalpha.
        compose.onNodeWithTag("contacts_group_button").performClick()
        app.await("contacts_group_link")
        compose.waitUntil(AppDriver.TIMEOUT_MILLIS) {
            runCatching { compose.onNodeWithTag("contacts_group_link").assertTextEquals("Ссылка скопирована") }.isSuccess
        }
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)!!
        assertEquals("https://127.0.0.1:${server.port}/?g=teamalpha", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun `the picker opened by the probe returns the picked ids to the navigator`() {
        app.startSignedIn("ivanova")
        val navigator = app.fixture.koin.get<Navigator>()
        // The undispatched start makes the coroutine collect navigator.results before the picker
        // opens, so the first result sent after the pick is caught.
        val picked = CoroutineScope(Dispatchers.Default).async(start = CoroutineStart.UNDISPATCHED) { navigator.results.first() }
        // sidorova's id is passed to the probe as excluded.
        val exclude = longArrayOf(server.userId("sidorova"))
        ActivityScenario.launch<PickerProbeActivity>(
            Intent(RuntimeEnvironment.getApplication(), PickerProbeActivity::class.java).putExtra("exclude", exclude),
        )
        app.await("contact_picker_screen")
        val list = compose.onNode(hasScrollToIndexAction() and hasAnyAncestor(hasTestTag("contact_picker_screen")))
        // sidorova is tapped as well, yet the result must hold only petrov and kozlov.
        listOf("sidorova", "petrov", "kozlov").forEach {
            list.performScrollToNode(hasTestTag(personTag(server.userId(it))))
            compose.onNodeWithTag(personTag(server.userId(it))).performClick()
        }
        compose.onNodeWithTag("contact_picker_confirm").performClick()
        // The wait for the result is bounded by the driver's timeout, so a result that never
        // arrives fails the test.
        val result = runBlocking { withTimeout(AppDriver.TIMEOUT_MILLIS) { picked.await() } }
        assertEquals(setOf(server.userId("petrov"), server.userId("kozlov")), (result as PickContactResult).contactIds.toSet())
        // After the pick, the app shows the main screen again.
        app.await("main_screen")
    }
}
