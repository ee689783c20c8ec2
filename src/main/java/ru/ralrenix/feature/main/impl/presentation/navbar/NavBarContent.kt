/*
 * Draws the main screen's bottom bar from a list of tabs. Each tab becomes one AppNavItem whose
 * icon and label come from the two private mappings below, and it is marked selected when it
 * equals selected. A click is only reported through onTabClick, so the caller owns the selection
 * and must pass the new one back in. Only the Chats item gets unreadCount as its badge; every
 * other item gets zero.
 */
package ru.ralrenix.feature.main.impl.presentation.navbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import ralrenix.feature.main.impl.generated.resources.Res
import ralrenix.feature.main.impl.generated.resources.nav_chats
import ralrenix.feature.main.impl.generated.resources.nav_contacts
import ralrenix.feature.main.impl.generated.resources.nav_meetings
import ralrenix.feature.main.impl.generated.resources.nav_profile
import ralrenix.feature.main.impl.generated.resources.nav_recordings
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.film
import ru.ralrenix.core.ui.resources.messageSquare
import ru.ralrenix.core.ui.resources.user
import ru.ralrenix.core.ui.resources.users
import ru.ralrenix.core.ui.resources.video
import ru.ralrenix.core.ui.widget.bar.AppBottomNav
import ru.ralrenix.core.ui.widget.bar.AppNavItem
import ru.ralrenix.feature.main.api.MainTab

/** The bottom bar of the main screen: one item per tab, the unread count on Chats. */
@Composable
internal fun NavBarContent(
    modifier: Modifier,
    tabs: List<MainTab>,
    selected: MainTab,
    unreadCount: Int,
    onTabClick: (MainTab) -> Unit,
) {
    AppBottomNav(modifier = modifier) {
        // Items follow the order of tabs, and a tab missing from the list gets no item. Each
        // item's test tag is nav_ plus the lowercased enum name, e.g. nav_contacts for Contacts,
        // and the app tests click by these tags.
        tabs.forEach { tab ->
            AppNavItem(
                icon = tab.icon(),
                label = stringResource(tab.label()),
                selected = tab == selected,
                onClick = { onTabClick(tab) },
                modifier = Modifier.testTag("nav_${tab.name.lowercase()}"),
                badgeCount = if (tab == MainTab.Chats) unreadCount else 0,
            )
        }
    }
}

/**
 * Both mappings are exhaustive whens with no else branch, so a new MainTab entry does not compile
 * until it gets an icon here and a label below.
 */
private fun MainTab.icon(): ImageVector = when (this) {
    MainTab.Chats -> AppCoreIcons.messageSquare
    MainTab.Meetings -> AppCoreIcons.video
    MainTab.Contacts -> AppCoreIcons.users
    MainTab.Recordings -> AppCoreIcons.film
    MainTab.Profile -> AppCoreIcons.user
}

private fun MainTab.label(): StringResource = when (this) {
    MainTab.Chats -> Res.string.nav_chats
    MainTab.Meetings -> Res.string.nav_meetings
    MainTab.Contacts -> Res.string.nav_contacts
    MainTab.Recordings -> Res.string.nav_recordings
    MainTab.Profile -> Res.string.nav_profile
}
