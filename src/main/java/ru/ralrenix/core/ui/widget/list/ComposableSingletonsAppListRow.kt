/*
 * Builds a sample column of four AppListRow entries on the theme's canvas background, covering
 * avatar, icon, tag, subtitle and colored-text variants. The slot content is held in object
 * properties and passed by reference into the rows inside listRowLambda. AppTheme colors and
 * typography are read only when these lambdas run during composition.
 */
package ru.ralrenix.core.ui.widget.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.chevronRight
import ru.ralrenix.core.ui.resources.logOut
import ru.ralrenix.core.ui.resources.pencil
import ru.ralrenix.core.ui.resources.users
import ru.ralrenix.core.ui.widget.avatar.AppAvatar
import ru.ralrenix.core.ui.widget.avatar.AppPresence

// Shared composable lambdas used by the AppListRow sample list.
internal object ComposableSingletonsAppListRow {
    /**
     * Avatar with an online presence marker. It fills the leading slot of the first row, which
     * also shows a tag.
     */
    val avatarLambda: @Composable () -> Unit = {
        AppAvatar(
            name = "Мария Иванова",
            presence = AppPresence.Online,
        )
    }

    /**
     * Avatar built from a group name plus the users icon, with no presence marker.
     */
    val teamAvatarLambda: @Composable () -> Unit = {
        AppAvatar(
            name = "Отдел разработки",
            icon = AppCoreIcons.users,
        )
    }

    /**
     * This is the only lambda here with a RowScope receiver, because it fills a trailing slot. The
     * others fill leading slots.
     */
    val chevronIconLambda: @Composable RowScope.() -> Unit = {
        AppListRowIcon(
            icon = AppCoreIcons.chevronRight,
        )
    }

    val pencilIconLambda: @Composable () -> Unit = {
        AppListRowIcon(
            icon = AppCoreIcons.pencil,
        )
    }

    /**
     * The danger tint matches the titleColor set on the last row, so the icon and the text share
     * one color.
     */
    val logOutIconLambda: @Composable () -> Unit = {
        AppListRowIcon(
            icon = AppCoreIcons.logOut,
            tint = AppTheme.colors.textDanger,
        )
    }

    val listRowLambda: @Composable () -> Unit = {
        Column(modifier = Modifier.background(AppTheme.colors.bgCanvas)) {
            AppListRow(
                title = "Мария Иванова",
                subtitle = "Отдел продаж",
                tag = "Вы",
                leading = avatarLambda,
                onClick = {},
            )
            // The overlong title shows how the row handles text wider than the available space.
            // This row also overrides titleStyle.
            AppListRow(
                title = "Отдел разработки с очень длинным названием, которое не помещается",
                subtitle = "12 человек · 4 в сети",
                leading = teamAvatarLambda,
                trailing = chevronIconLambda,
                onClick = {},
                titleStyle = AppTheme.typography.titleSm,
            )
            // Icon-only row with no subtitle, tag or trailing content.
            AppListRow(
                title = "Редактировать профиль",
                leading = pencilIconLambda,
                onClick = {},
            )
            AppListRow(
                title = "Выйти",
                leading = logOutIconLambda,
                onClick = {},
                titleColor = AppTheme.colors.textDanger,
            )
        }
    }
}
