/*
 * Renders a design-time preview of the call header. The preview function runs themedHeader, which
 * wraps columnContent in CallTheme. columnContent stacks two AppCallHeader variants on the call
 * background color. The second variant receives rowButtons as its actions.
 */
package ru.ralrenix.core.ui.widget.call

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.CallTheme
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.layoutGrid
import ru.ralrenix.core.ui.resources.users
import ru.ralrenix.core.ui.widget.button.AppIconButton

private val emptyRowSlot: @Composable RowScope.() -> Unit = {}

/**
 * Supplies the actions slot for the second header: two icon buttons with no-op clicks, tinted with
 * the call text color read from AppTheme.callColors.
 */
private val rowButtons: @Composable RowScope.() -> Unit = {
    AppIconButton(
        icon = AppCoreIcons.layoutGrid,
        contentDescription = null,
        onClick = {},
        tint = AppTheme.callColors.text,
    )
    AppIconButton(
        icon = AppCoreIcons.users,
        contentDescription = null,
        onClick = {},
        tint = AppTheme.callColors.text,
    )
}

/**
 * Shows two headers: a plain one with a short subtitle, and one with action buttons and a longer
 * subtitle, so both layouts can be compared in a single preview.
 */
private val columnContent: @Composable () -> Unit = {
    Column(
        modifier = Modifier.background(AppTheme.callColors.bg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AppCallHeader(title = "Мария Иванова", onMinimize = {}, subtitle = "04:12")
        AppCallHeader(
            title = "Планёрка отдела разработки",
            actions = rowButtons,
            onMinimize = {},
            subtitle = "04:12 · 7 участников",
        )
    }
}

/**
 * Runs columnContent inside CallTheme, so the callColors it reads for the background and tints are
 * resolved under that theme.
 */
private val themedHeader: @Composable () -> Unit = {
    CallTheme(content = columnContent)
}

/**
 * showBackground makes the preview draw a default background behind the rendered column.
 */
@Preview(name = "AppCallHeader", showBackground = true)
@Composable
private fun AppCallHeaderPreview() = themedHeader()
