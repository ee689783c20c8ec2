/*
 * Drives the whole app under Robolectric through AppDriver against the fixture's server to check
 * start-up. It covers the starting theme, the sign-in form and its errors, and a restart that
 * restores the stored session and refreshes an expired access token. It also checks that an auth
 * error pushed by the server returns the app to the sign-in screen.
 */
package ru.ralrenix.app

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ralrenix.feature.auth.impl.generated.resources.Res
import ralrenix.feature.auth.impl.generated.resources.auth_error_invalid_credentials
import ru.ralrenix.app.androidApp.R
import ru.ralrenix.feature.auth.impl.data.storage.SessionStore
import ru.ralrenix.feature.main.api.MainTab
import ru.ralrenix.testing.AppDriver

/** The program's first jobs from `AppActivity`: sign-in, session restore, sign-out by the server. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = AppDriver(compose)

    @After
    fun close() = app.close()

    @Test
    fun `a first start shows the splash, then the form, and signing in opens every tab`() {
        app.start().onActivity {
            // The activity must be declared with the Starting theme, which is the one shown before
            // the first screen.
            assertEquals(R.style.Theme_RalreNix_Starting, it.packageManager.getActivityInfo(it.componentName, 0).theme)
        }
        app.signIn("ivanova")
        app.await("main_screen")
        // Each MainTab entry is opened in turn, so every tab's screen must appear after sign-in.
        MainTab.entries.forEach { app.openTab(it) }
    }

    @Test
    fun `a wrong password shows its error and an empty field is refused`() {
        app.start()
        app.signIn("petrov", password = "wrong")
        // The expected error text is read from the auth module's string resource rather than
        // written out.
        val expected = runBlocking { getString(Res.string.auth_error_invalid_credentials) }
        app.await("auth_error").assertTextEquals(expected)
        app.field("auth_login").performTextReplacement("")
        compose.onNodeWithTag("auth_submit").assertIsNotEnabled()
    }

    @Test
    fun `a restart opens the main screen from the stored session, refreshing a rejected token`() {
        app.startSignedIn("sidorova")
        // A lambda, so the SessionStore is looked up from Koin on every read, after the restart as
        // well.
        val store = { app.fixture.koin.get<SessionStore>() }
        val before = runBlocking { store().getSession()!! }
        // The server expires this user's access tokens before the restart, so the stored token is
        // rejected and the app has to refresh it. The wait below ends only once the stored token
        // differs from the old one.
        app.fixture.server.expireAccessTokens(before.userId)
        app.restart()
        app.await("main_screen")
        compose.waitUntil(AppDriver.TIMEOUT_MILLIS) {
            runBlocking { store().getSession()?.accessToken } != before.accessToken
        }
        // After the refresh, the app must still open another tab, and the stored token must stay
        // changed.
        compose.onNodeWithTag("nav_contacts").performClick()
        app.await("contacts_screen")
        assertNotEquals(before.accessToken, runBlocking { store().getSession()!!.accessToken })
    }

    @Test
    fun `the server's auth_error returns to the sign-in form`() {
        app.startSignedIn("kozlov")
        app.fixture.server.pushAuthError(app.fixture.server.userId("kozlov"))
        app.await("auth_screen")
    }
}
