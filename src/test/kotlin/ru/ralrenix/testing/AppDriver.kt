/*
 * Runs the whole app under Robolectric for Compose UI tests. It launches AppActivity beside a
 * ServerFixture, finds screens and fields by test tag, fills and submits the sign-in form,
 * switches main tabs, and can relaunch the app as after a process kill. Every wait goes through
 * waitUntil, which idles the main looper between checks. start must come before any await or
 * deliver. close ends the activity, then the fixture, which stops Koin and the server.
 */
package ru.ralrenix.testing

import android.Manifest
import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.CompositionLocal
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.platform.app.InstrumentationRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import org.koin.compose.ComposeContextWrapper
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.ralrenix.app.android.App
import ru.ralrenix.app.android.AppActivity
import ru.ralrenix.feature.main.api.MainTab
import ru.ralrenix.system.storage.internal.DataStoreProvider

/**
 * Starts [AppActivity] beside the replacement server ([fixture]) and drives it through [compose]
 * by the code's test tags: the host's part of a run. [grant] lists the runtime permissions the
 * user has already given.
 */
class AppDriver(
    private val compose: ComposeTestRule,
    grant: List<String> = listOf(Manifest.permission.POST_NOTIFICATIONS),
) : AutoCloseable {
    val fixture = ServerFixture()
    private var scenario: ActivityScenario<AppActivity>? = null

    init {
        // Permissions are granted before any start, so the app's first check already finds them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*grant.toTypedArray())
    }

    fun start(): ActivityScenario<AppActivity> {
        // The reset must come before launch, or the new composition would read the Koin of a graph
        // that has already been stopped.
        forgetComposeKoin()
        return ActivityScenario.launch(AppActivity::class.java).also { scenario = it }
    }

    /**
     * koin-compose keeps the first Koin it saw in a static; a new process would start without it,
     * so the one of an earlier test (or of the run before [restart]) is dropped here.
     */
    @OptIn(KoinInternalApi::class)
    private fun forgetComposeKoin() {
        // Reflection reads each CompositionLocal's private default holder. Its readValue gives the
        // ComposeContextWrapper that caches the Koin, and resetValue clears it. A renamed field,
        // class or method in Compose or koin-compose makes this throw.
        val holderField = CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }
        listOf("LocalKoinApplicationContext", "LocalKoinScopeContext").forEach { name ->
            val local = Class.forName("org.koin.compose.KoinApplicationKt").getDeclaredField(name)
                .apply { isAccessible = true }.get(null)
            val holder = holderField.get(local)
            val readValue = holder.javaClass.methods.single { it.name == "readValue" }
            (readValue.invoke(holder, null) as ComposeContextWrapper<*>).resetValue()
        }
    }

    /** Ends the process's work as a kill would (activity, Koin graph, DataStore files), then starts again. */
    fun restart(): ActivityScenario<AppActivity> {
        scenario?.close()
        // The provider is read from the old graph before stopKoin, after which GlobalContext.get
        // would throw.
        val provider = GlobalContext.get().get<DataStoreProvider>()
        // DataStore frees its files only once the scope's work has ended; a new store of a file still held fails.
        val scope = provider.javaClass.getDeclaredField("scope").apply { isAccessible = true }.get(provider) as CoroutineScope
        val job = scope.coroutineContext.job.apply { cancel() }
        // A cancelled job completes only after its children finish, so the wait idles the looper
        // until it has.
        waitUntil { job.isCompleted }
        stopKoin()
        (RuntimeEnvironment.getApplication() as App).onCreate()
        return start()
    }

    fun await(tag: String, timeoutMillis: Long = TIMEOUT_MILLIS): SemanticsNodeInteraction {
        // Checking fetchSemanticsNodes for any match waits without failing on no match or on
        // several. onNodeWithTag then demands exactly one node when it is used.
        waitUntil(timeoutMillis) { compose.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty() }
        return compose.onNodeWithTag(tag)
    }

    /** The editable text inside the field tagged [tag]. */
    fun field(tag: String): SemanticsNodeInteraction =
        compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag(tag)))

    fun signIn(login: String, password: String = ServerFixture.passwordOf(login)) {
        await("auth_screen")
        // The server field gets the fixture's own WebSocket URL, so sign-in reaches the server of
        // this test.
        field("auth_server").performTextReplacement(fixture.server.wsUrl)
        field("auth_login").performTextReplacement(login)
        field("auth_password").performTextReplacement(password)
        // Nothing here waits for the result; startSignedIn waits for main_screen afterwards.
        compose.onNodeWithTag("auth_submit").performClick()
    }

    /** Starts the app, signs [login] in through the form and waits for the main screen. */
    fun startSignedIn(login: String) {
        start()
        signIn(login)
        await("main_screen")
    }

    fun openTab(tab: MainTab): SemanticsNodeInteraction {
        // The tab tag is nav_ plus the lowercased enum name, for example nav_recordings. getValue
        // throws for a tab that is not in SCREENS.
        compose.onNodeWithTag("nav_${tab.name.lowercase()}").performClick()
        return await(SCREENS.getValue(tab))
    }

    override fun close() {
        scenario?.close()
        fixture.close()
    }

    /** [ComposeTestRule.waitUntil] with the main looper run between checks, as a device runs it. */
    fun waitUntil(timeoutMillis: Long = TIMEOUT_MILLIS, condition: () -> Boolean) =
        compose.waitUntil(timeoutMillis) {
            // The looper is idled on every poll, so posted main-thread work runs between checks.
            shadowOf(Looper.getMainLooper()).idle()
            condition()
        }

    /** Starts [AppActivity] with [intent], as a link or a notification starts it. */
    fun start(intent: Intent): ActivityScenario<AppActivity> {
        forgetComposeKoin()
        return ActivityScenario.launch<AppActivity>(intent).also { scenario = it }
    }

    /** Hands [intent] to the running [AppActivity] as the system does to a `singleTop` activity. */
    fun deliver(intent: Intent) = scenario!!.onActivity {
        // Calls onNewIntent directly on the activity's thread. scenario!! throws if no start came
        // first.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, intent)
    }

    companion object {
        /**
         * Fifteen seconds, longer than ServerFixture's ten, as the default bound for UI waits.
         */
        const val TIMEOUT_MILLIS = 15_000L

        val SCREENS = mapOf(
            MainTab.Chats to "chats_screen",
            MainTab.Meetings to "meetings_screen",
            MainTab.Contacts to "contacts_screen",
            MainTab.Recordings to "recordings_screen",
            MainTab.Profile to "profile_screen",
        )
    }
}
