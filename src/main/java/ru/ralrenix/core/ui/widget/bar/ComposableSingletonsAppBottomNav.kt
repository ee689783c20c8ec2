/*
 * Builds composable lambdas that render a sample bottom navigation bar with one fixed item set.
 * navPreview puts AppBottomNav in a Box padded at the top and passes navItems as the bar's items.
 * navItems emits five AppNavItem entries in order, and only the first is selected.
 */
package ru.ralrenix.core.ui.widget.bar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.film
import ru.ralrenix.core.ui.resources.messageSquare
import ru.ralrenix.core.ui.resources.user
import ru.ralrenix.core.ui.resources.users
import ru.ralrenix.core.ui.resources.video

/**
 * Each member is a val set once when the object is first used, so every caller gets the same
 * lambda instances instead of new ones on each recomposition.
 */
@Suppress("FunctionName")
object ComposableSingletonsAppBottomNav {
    // Sample bottom navigation bar, offset from the top by the S4 spacing.
    internal val navPreview: @Composable () -> Unit =
        {
            Box(
                modifier = Modifier.padding(top = AppSpace.s4),
                contentAlignment = Alignment.TopStart
            ) {
                // navItems is read only when this lambda runs, after the object has set all its
                // properties, so it is safe to refer to a val that is declared and set later.
                AppBottomNav(
                    items = navItems
                )
            }
        }

    // Sample items: chats selected with a badge of 2, meetings marked with a dot.
    internal val navItems: @Composable RowScope.() -> Unit =
        {
            AppNavItem(
                icon = AppCoreIcons.messageSquare,
                label = "Чаты",
                onClick = {},
                selected = true,
                badgeCount = 2
            )
            AppNavItem(
                icon = AppCoreIcons.video,
                label = "Встречи",
                onClick = {},
                selected = false,
                dot = true
            )
            AppNavItem(
                icon = AppCoreIcons.users,
                label = "Контакты",
                onClick = {},
                selected = false
            )
            AppNavItem(
                icon = AppCoreIcons.film,
                label = "Записи",
                onClick = {},
                selected = false
            )
            AppNavItem(
                icon = AppCoreIcons.user,
                label = "Профиль",
                onClick = {},
                selected = false
            )
        }
}
