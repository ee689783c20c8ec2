/*
 * Runs the app through meeting links that name a room tag and a server. A signed-out start leads
 * through the sign-in form toward the link's server. A link for a different server raises a dialog
 * and a confirmation, then a second sign-in on that server. Each test owns an AppDriver bound to
 * the compose rule and a second StubServer, and both are shut down after every test. Links are
 * explicit VIEW intents aimed at AppActivity, so delivery does not rely on intent resolution.
 */
package ru.ralrenix.app

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import ralrenix.app.shared.generated.resources.Res
import ralrenix.app.shared.generated.resources.link_other_server_confirm_yes
import ralrenix.app.shared.generated.resources.link_other_server_sign_in
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.ralrenix.app.android.AppActivity
import ru.ralrenix.feature.auth.impl.domain.repository.AuthRepository
import ru.ralrenix.stubs.server.StubServer
import ru.ralrenix.testing.AppDriver

/** Meeting links (`vg://join/<tag>?server=<host>`) delivered to `AppActivity`. */
@RunWith(RobolectricTestRunner::class)
class MeetingLinkJobsTest {
    /**
     * An empty rule launches no activity itself; AppDriver starts AppActivity or delivers intents
     * to it.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = AppDriver(compose)
    /**
     * Started when the test instance is built, so every test gets its own second server, which
     * close stops.
     */
    private val other = StubServer.start()

    @After
    fun close() {
        app.close()
        other.stop()
    }

    /**
     * The explicit component sends the intent straight to AppActivity, and the URI keeps the raw
     * text, so malformed tags or hosts still reach the app to be rejected.
     */
    private fun link(text: String) = Intent(Intent.ACTION_VIEW, Uri.parse(text))
        .setClass(RuntimeEnvironment.getApplication(), AppActivity::class.java)

    private fun hostOf(server: StubServer) = server.wsUrl.removePrefix("ws://")

    /**
     * The form takes the link's host; the replacement server speaks plain `ws://`, while a bare
     * host means `wss://`, so the scheme is typed in front of the same host before signing in.
     */
    private fun signInThrough(server: StubServer, login: String) {
        app.await("auth_meeting_after_sign_in")
        app.field("auth_server").assertTextEquals(hostOf(server))
        app.field("auth_server").performTextReplacement(server.wsUrl)
        app.field("auth_login").performTextReplacement(login)
        // The password is the login with "1" appended; for example, login petrov signs in with
        // petrov1.
        app.field("auth_password").performTextReplacement(login + "1")
        compose.onNodeWithTag("auth_submit").performClick()
    }

    /**
     * Resolves a localized string, blocking, with its format arguments, so nodes are found by the
     * exact text the UI renders.
     */
    private fun text(resource: StringResource, vararg args: Any) = runBlocking { getString(resource, *args) }

    @Test
    fun `a link while signed out asks to sign in to its server, then opens the preview, and another server's link switches there`() {
        // Cold start, signed out, with a link to the fixture's own server; the form must come up
        // prefilled with that host.
        app.start(link("vg://join/planerka?server=${hostOf(app.fixture.server)}"))
        signInThrough(app.fixture.server, "ivanova")
        app.await("conference_join_screen")

        app.deliver(link("vg://join/retro?server=${hostOf(other)}"))
        app.await("link_other_server_dialog")
        // The button text is formatted with the other server's host, so a dialog naming a
        // different host would not match.
        compose.onNodeWithText(text(Res.string.link_other_server_sign_in, hostOf(other))).performClick()
        app.await("link_other_server_confirm")
        compose.onNodeWithText(text(Res.string.link_other_server_confirm_yes)).performClick()
        signInThrough(other, "petrov")
        app.await("conference_join_screen")
        // The session now belongs to the other server and keeps the full ws URL typed into the
        // form, not the bare host from the link.
        assertEquals(other.wsUrl, app.fixture.koin.get<AuthRepository>().sessionFlow.value?.server)
    }

    @Test
    fun `a link while signed in opens the preview, an invalid one is ignored`() {
        app.startSignedIn("sidorova")
        // A tag containing a space and "!", which must not open the preview.
        app.deliver(link("vg://join/plan erka!?server=${hostOf(app.fixture.server)}"))
        // A server value containing a space, which must not open the preview either.
        app.deliver(link("vg://join/planerka?server=bad host"))
        // Waiting for idle first ensures both invalid links were handled before checking that no
        // preview appeared.
        compose.waitForIdle()
        compose.onNodeWithTag("conference_join_screen").assertDoesNotExist()
        app.deliver(link("vg://join/planerka?server=${hostOf(app.fixture.server)}"))
        app.await("conference_join_screen")
    }
}
