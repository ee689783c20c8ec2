/*
 * Defines the four filter tabs of the meetings registry, each carrying a localized title resource
 * and a test tag from ConferenceListTestTags. ConferenceListState.visibleMeetings switches over
 * every entry with an exhaustive when, so adding an entry requires a matching list branch there.
 */
package ru.ralrenix.feature.conference.list.impl.presentation

import org.jetbrains.compose.resources.StringResource
import ralrenix.feature.conference.list.impl.generated.resources.Res
import ralrenix.feature.conference.list.impl.generated.resources.meetings_tab_all
import ralrenix.feature.conference.list.impl.generated.resources.meetings_tab_channels
import ralrenix.feature.conference.list.impl.generated.resources.meetings_tab_past
import ralrenix.feature.conference.list.impl.generated.resources.meetings_tab_scheduled

/** Meetings registry filter tab. */
enum class ConferenceListTab(val title: StringResource, val testTag: String) {
    /**
     * Default selectedTab of ConferenceListState.
     */
    All(Res.string.meetings_tab_all, ConferenceListTestTags.TAB_ALL),
    Channels(Res.string.meetings_tab_channels, ConferenceListTestTags.TAB_CHANNELS),
    Scheduled(Res.string.meetings_tab_scheduled, ConferenceListTestTags.TAB_SCHEDULED),
    Past(Res.string.meetings_tab_past, ConferenceListTestTags.TAB_PAST),
}
