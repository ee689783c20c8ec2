/*
 * Drives the recordings view model of a signed-in seeded user through search intents and checks
 * which recording ids it shows. The view model comes from the Koin graph and works on the main
 * looper, so idleUntil spins that looper until the first list arrives. After each intent the test
 * reads the state at once, with no idling in between.
 */
package ru.ralrenix.feature.recordings

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.ralrenix.feature.recordings.impl.di.featureRecordingsModule
import ru.ralrenix.feature.recordings.impl.presentation.RecordingsIntent
import ru.ralrenix.feature.recordings.impl.presentation.RecordingsViewModel
import ru.ralrenix.testing.ServerFixture
import ru.ralrenix.testing.ServerFixture.Companion.TIMEOUT_MILLIS

/** The recordings archive of a seeded user, as `featureRecordingsModule` builds it, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class RecordingsTest {
    private val fixture = ServerFixture()

    @After
    fun close() = fixture.close()

    @Test
    fun `search matches the status, and closing it restores the list`() {
        fixture.signIn("ivanova")
        val viewModel = loadedViewModel()
        fun shown(query: String): List<String> {
            viewModel.onIntent(RecordingsIntent.QueryChanged(query))
            return viewModel.state.value.items.map { it.id }
        }
        // Both recordings of the user match "done" in the listed order, and none matches "failed",
        // as the test name says the query is matched against the status.
        assertEquals(listOf("rec-retro-1", "rec-planerka-1"), shown("done"))
        assertEquals(emptyList<String>(), shown("failed"))
        viewModel.onIntent(RecordingsIntent.SearchClosed)
        assertEquals("", viewModel.state.value.query)
        assertEquals(2, viewModel.state.value.items.size)
    }

    /** The view model of the signed-in user, once its list has loaded. */
    private fun loadedViewModel(): RecordingsViewModel {
        return fixture.koin.get<RecordingsViewModel>().also { vm -> idleUntil { vm.state.value.items.isNotEmpty() } }
    }

    /** Runs the main looper, where the view model works, until [done]. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + TIMEOUT_MILLIS
        // Polls done, idling the main looper and sleeping 10 ms between checks. It fails with
        // "timed out" once TIMEOUT_MILLIS (10 000 ms) has passed.
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Under Robolectric's paused looper, work posted to the main thread runs only when the
            // test idles it, so without this the state would not change.
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep gives work on other threads, such as the server's replies, time to arrive
            // before the next check.
            Thread.sleep(10)
        }
    }
}
