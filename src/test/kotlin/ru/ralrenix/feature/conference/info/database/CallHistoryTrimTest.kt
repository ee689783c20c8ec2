/*
 * Runs CallHistoryDataSource against the database started through Koin under Robolectric. It
 * checks that recording an entry trims each account's history to HISTORY_LIMIT rows without
 * touching other accounts.
 */
package ru.ralrenix.feature.conference.info.database

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.robolectric.RobolectricTestRunner
import ru.ralrenix.app.shared.database.SELF
import ru.ralrenix.app.shared.database.startDatabaseKoin
import ru.ralrenix.app.shared.database.stopDatabaseKoin
import ru.ralrenix.feature.conference.info.api.datasource.CallHistoryDataSource
import ru.ralrenix.feature.conference.info.api.model.CallHistoryEntry

@RunWith(RobolectricTestRunner::class)
class CallHistoryTrimTest {
    private lateinit var koin: Koin

    /**
     * Each test gets a fresh Koin and database, and tearDown stops them so rows do not carry over
     * between tests.
     */
    @Before fun setUp() { koin = startDatabaseKoin() }

    @After fun tearDown() = stopDatabaseKoin()

    @Test
    fun recordKeepsTheNewestEntriesOfEachAccount() = runBlocking {
        val history = koin.get<CallHistoryDataSource>()
        // One entry for another account is recorded first, so the trim can be shown to stay within
        // one account.
        history.record(CallHistoryEntry.fake(0), SELF + 1)
        (1..HISTORY_LIMIT + 1).forEach { history.record(CallHistoryEntry.fake(it), SELF) }

        // HISTORY_LIMIT + 1 entries for SELF put one entry over the limit. The kept list therefore
        // runs from fake(HISTORY_LIMIT + 1) down to fake(2).
        val kept = history.history.first()
        assertEquals(HISTORY_LIMIT, kept.size)
        // Newest first; the oldest entry of this account is the one dropped.
        assertEquals(CallHistoryEntry.fake(HISTORY_LIMIT + 1), kept.first())
        assertEquals(CallHistoryEntry.fake(2), kept.last())
        // Another account's rows are left alone.
        assertEquals(1, koin.get<CallHistoryDao>().history(SELF + 1).first().size)
    }
}
