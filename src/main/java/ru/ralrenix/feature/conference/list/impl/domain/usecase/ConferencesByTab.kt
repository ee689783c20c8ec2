/*
 * Holds the list screen's content per tab, with three conference lists and one call history list;
 * the companion builds either an all-empty instance or a small sample one.
 */
package ru.ralrenix.feature.conference.list.impl.domain.usecase

import ru.ralrenix.feature.conference.info.api.model.CallHistoryEntry
import ru.ralrenix.feature.conference.info.api.model.Conference

/**
 * Конференции и история звонков, разложенные по вкладкам списка.
 */
data class ConferencesByTab(
    val all: List<Conference>,
    val channels: List<Conference>,
    val scheduled: List<Conference>,
    val past: List<CallHistoryEntry>,
) {
    companion object {
        fun empty() = ConferencesByTab(emptyList(), emptyList(), emptyList(), emptyList())

        /**
         * The sample puts the same two conferences in both all and channels, leaves scheduled
         * empty and gives past one history entry.
         */
        fun fake(): ConferencesByTab {
            val first = Conference.fake(0)
            val second = Conference.fake(1)
            return ConferencesByTab(
                all = listOf(first, second),
                channels = listOf(first, second),
                scheduled = emptyList(),
                past = listOf(CallHistoryEntry.fake(0)),
            )
        }
    }
}
