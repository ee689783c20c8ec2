/*
 * Checks how ObserveConferencesUseCase splits the repository's conferences into the all, channels,
 * scheduled and past tabs. A stub repository serves fixed lists through state flows, and current()
 * reads one snapshot of the tabs.
 */
package ru.ralrenix.feature.conference.list.impl.domain.usecase

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.ralrenix.feature.conference.info.api.model.CallHistoryEntry
import ru.ralrenix.feature.conference.info.api.model.Conference
import ru.ralrenix.feature.conference.info.api.model.ConferenceSchedule
import ru.ralrenix.feature.conference.info.api.repository.ConferenceInfoRepository

class ConferencesByTabTest {
    /**
     * Stub repository. Only the two flows feed the use case here; lookup by tag returns null and
     * close does nothing.
     */
    private class Repo(list: List<Conference>, past: List<CallHistoryEntry>) : ConferenceInfoRepository {
        override val conferences: StateFlow<List<Conference>> = MutableStateFlow(list)
        override val history: StateFlow<List<CallHistoryEntry>> = MutableStateFlow(past)
        override fun conference(tag: String): Conference? = null
        override fun close() = Unit
    }

    @Test
    fun splitsLiveFirstChannelsAndUpcomingByStart() {
        // Two participants make a conference live, and zero leaves it idle. A non-temporary
        // conference lands in channels. A start time gives it a schedule starting then.
        fun conf(tag: String, live: Boolean, temp: Boolean, start: Long? = null) = Conference.fake(0).copy(
            tag = tag,
            participantsCount = if (live) 2 else 0,
            isTemporary = temp,
            schedule = start?.let { ConferenceSchedule(it, 3600, 0) },
        )
        val list = listOf(
            conf("later", live = false, temp = true, start = 300),
            conf("channel", live = false, temp = false),
            conf("liveAdHoc", live = true, temp = true, start = 100),
            conf("soon", live = false, temp = false, start = 200),
            conf("liveChannel", live = true, temp = false),
        )
        val past = listOf(CallHistoryEntry.fake(1), CallHistoryEntry.fake(0))
        val tabs = ObserveConferencesUseCase(Repo(list, past)).current()
        // The all tab puts live conferences first in input order, then the rest in input order.
        assertEquals(listOf("liveAdHoc", "liveChannel", "later", "channel", "soon"), tabs.all.map { it.tag })
        // Channels keep that same order, restricted to non-temporary conferences.
        assertEquals(listOf("liveChannel", "channel", "soon"), tabs.channels.map { it.tag })
        // Scheduled is sorted by start, so soon at 200 comes before later at 300. liveAdHoc, which
        // is live with a start of 100, is not listed.
        assertEquals(listOf("soon", "later"), tabs.scheduled.map { it.tag })
        // Past history is passed through unchanged.
        assertEquals(past, tabs.past)
    }
}
