/*
 * Stores a composable lambda that draws the core link icon as an AppListRowIcon.
 */
package ru.ralrenix.feature.conference.call.impl.presentation.widget

import androidx.compose.runtime.Composable

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.link
import ru.ralrenix.core.ui.widget.list.AppListRowIcon

internal val participantsLinkIcon: @Composable () -> Unit = @Composable {
    // This icon is tinted with AppTheme.colors.iconAccent, while the mail and phone row icons keep
    // the default tint.
    AppListRowIcon(
        icon = AppCoreIcons.link,
        tint = AppTheme.colors.iconAccent,
    )
}
