/*
 * Drives the recordings tab end to end under Robolectric, signed in as fixture users against the
 * test server. It checks that the tab appears only for accounts with the grant, and that a load
 * rejected because of an expired token recovers once a reconnect has refreshed the token. It also
 * checks search filtering and the empty state. For playback, it reaches the media3 `PlayerView`
 * inside the Compose view tree and reads private fields by reflection, to check both the file URL
 * and the `Authorization` header that goes with every request.
 */
package ru.ralrenix.app

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.main.api.MainTab
import ru.ralrenix.feature.recordings.impl.presentation.RecordingsTestTags.row
import ru.ralrenix.testing.AppDriver

/** Recordings jobs from `AppActivity`, signed in against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class RecordingsJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = AppDriver(compose)
    private val server = app.fixture.server

    @After
    fun close() = app.close()

    /**
     * The current session's access token, or null while signed out. The recordings test compares
     * it before and after a refresh, and the player test expects it in the request header.
     */
    private fun token(): String? = app.fixture.koin.get<AuthStateChangesUseCase>()().value?.accessToken

    @Test
    fun `the tab shows only with the grant the code checks`() {
        app.startSignedIn("petrov")
        // Profile is checked as well, so an absent Recordings tab cannot be explained by a
        // navigation bar that never rendered.
        compose.onNodeWithTag("nav_profile").assertExists()
        compose.onNodeWithTag("nav_recordings").assertDoesNotExist()
    }

    @Test
    fun `the tab lists, searches and reloads the user's recordings`() {
        app.startSignedIn("ivanova")
        val me = server.userId("ivanova")
        val before = token()
        // Expiring this user's tokens on the server makes the first load of the list fail.
        server.expireAccessTokens(me)
        app.openTab(MainTab.Recordings)
        app.await("recordings_failed")
        // A new connection refreshes the rejected token; the retry then loads the list with it.
        server.dropConnections(me)
        // The list is retried only after the token has changed, because retrying earlier would be
        // rejected again.
        app.waitUntil { token() != before }
        // Clicks whatever clickable node lies inside the failure view, which is the retry control.
        compose.onNode(hasClickAction() and hasAnyAncestor(hasTestTag("recordings_failed"))).performClick()
        app.await(row("rec-retro-1"))
        app.await(row("rec-planerka-1"))

        compose.onNodeWithTag("recordings_search_open").performClick()
        app.field("recordings_search").performTextReplacement("retro")
        // Search filters the list rows by text: this recording does not match the query, so its
        // row goes away.
        compose.onNodeWithTag(row("rec-planerka-1")).assertDoesNotExist()
        compose.onNodeWithTag(row("rec-retro-1")).assertExists()
        // A query that matches nothing shows the empty state rather than an empty list.
        app.field("recordings_search").performTextReplacement("нет такой")
        app.await("recordings_empty")
    }

    @Test
    fun `opening a recording plays its file URL with the bearer token`() {
        app.startSignedIn("ivanova")
        app.openTab(MainTab.Recordings)
        app.await(row("rec-planerka-1")).performClick()
        // The root of the semantics node is the Android view that hosts the composition, and the
        // player is an Android view inside it.
        val root = app.await("recordings_player").fetchSemanticsNode().root as ViewRootForTest
        // `single()` also asserts that exactly one `PlayerView` exists.
        val player = root.view.withDescendants().filterIsInstance<PlayerView>().single().player!!
        assertEquals("${server.httpUrl}/api/v1.0/recordings/rec-planerka-1/files/0", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        // What the player's HTTP source sends with every request.
        val sources = field(field(player, "mediaSourceFactory") as DefaultMediaSourceFactory, "dataSourceFactory") as DefaultHttpDataSource.Factory
        val headers = (field(sources, "defaultRequestProperties") as HttpDataSource.RequestProperties).snapshot
        // The only default header is `Authorization`, carrying the current bearer token.
        assertEquals(mapOf("Authorization" to "Bearer ${token()}"), headers)
        compose.onNodeWithTag("recordings_player_close").performClick()
        compose.onNodeWithTag("recordings_player").assertDoesNotExist()
    }

    /**
     * Lists the view itself and then every descendant, depth first.
     */
    private fun View.withDescendants(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).withDescendants() } } ?: emptyList())

    /**
     * Reads a field declared on the object's own class, not on its superclasses; `!!` fails the
     * test when the field is null.
     */
    private fun field(of: Any, name: String): Any = of.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(of)!!
}
