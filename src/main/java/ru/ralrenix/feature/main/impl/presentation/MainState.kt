/*
 * Immutable state the main screen renders: the tab list with its selection, nullable profile
 * avatar data and an unread count, where fake() supplies preview values.
 */
package ru.ralrenix.feature.main.impl.presentation

import ru.ralrenix.feature.main.api.MainTab

data class MainState(
    val mainTabs: List<MainTab>,
    val selectedTab: MainTab,
    val profileInitial: Char?,
    val profileContactId: Long?,
    val profileAvatarHash: String?,
    val unreadCount: Int,
) {
    companion object {
        // Fake state for Previews
        fun fake(): MainState = MainState(
            mainTabs = MainTab.entries,
            selectedTab = MainTab.Chats,
            profileInitial = 'A',
            profileContactId = null,
            profileAvatarHash = null,
            unreadCount = 7,
        )
    }
}
