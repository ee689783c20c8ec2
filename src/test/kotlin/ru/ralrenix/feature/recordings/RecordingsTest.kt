package ru.ralrenix.feature.recordings

import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.ralrenix.core.network.HttpRequester
import ru.ralrenix.feature.recordings.impl.di.featureRecordingsModule
import ru.ralrenix.feature.recordings.impl.domain.RecordingsRepository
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
    fun `the archive lists the user's recordings newest first and serves their files`() = runBlocking {
        val session = fixture.signIn("ivanova")
        val recordings = fixture.koin.get<RecordingsRepository>().recordings().getOrThrow()
        assertEquals(listOf("rec-retro-1", "rec-planerka-1"), recordings.map { it.id })
        assertEquals(listOf("retro", "planerka"), recordings.map { it.roomTag })
        val file = recordings[1].playable!!
        assertEquals("planerka.mp4", file.name)
        assertEquals("${fixture.server.httpUrl}/api/v1.0/recordings/rec-planerka-1/files/0", file.url)
        val served = fixture.koin.get<HttpRequester>().getBytes(file.url, session.accessToken)
        assertEquals(200, served.status)
        assertEquals(file.sizeBytes, served.body.size.toLong())
    }

    @Test
    fun `search matches room tag or status, ignoring case and blanks, and closing it restores the list`() {
        fixture.signIn("ivanova")
        val viewModel = loadedViewModel()
        fun shown(query: String): List<String> {
            viewModel.onIntent(RecordingsIntent.QueryChanged(query))
            return viewModel.state.value.items.map { it.id }
        }
        assertEquals(listOf("rec-retro-1"), shown(" RETRO "))
        assertEquals(listOf("rec-retro-1", "rec-planerka-1"), shown("done"))
        assertEquals(emptyList<String>(), shown("failed"))
        viewModel.onIntent(RecordingsIntent.SearchClosed)
        assertEquals("", viewModel.state.value.query)
        assertEquals(2, viewModel.state.value.items.size)
    }

    @Test
    fun `a recording opens in the player with its file and the session token`() {
        val session = fixture.signIn("ivanova")
        val viewModel = loadedViewModel()
        viewModel.onIntent(RecordingsIntent.Open("rec-planerka-1"))
        idleUntil { viewModel.state.value.playing != null }
        val playing = viewModel.state.value.playing!!
        assertEquals("planerka", playing.title)
        assertTrue(playing.url.endsWith("/recordings/rec-planerka-1/files/0"))
        assertEquals(session.accessToken, playing.token)
    }

    /** The view model of the signed-in user, once its list has loaded. */
    private fun loadedViewModel(): RecordingsViewModel {
        return fixture.koin.get<RecordingsViewModel>().also { vm -> idleUntil { vm.state.value.items.isNotEmpty() } }
    }

    /** Runs the main looper, where the view model works, until [done]. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + TIMEOUT_MILLIS
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
