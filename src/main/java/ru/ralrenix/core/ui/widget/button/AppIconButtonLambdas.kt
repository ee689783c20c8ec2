/*
 * Renders a static preview of AppIconButton variants in one padded Row on the canvas background.
 * Clicks do nothing, and contentDescription is null everywhere, so these buttons carry no
 * accessibility label.
 */
package ru.ralrenix.core.ui.widget.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.search

/**
 * Витрина [AppIconButton]: по кнопке на каждый стиль и одна неактивная кнопка.
 */
internal val appIconButtonShowcaseContent: @Composable () -> Unit =
    {
        Row(
            modifier = Modifier
                .background(AppTheme.colors.bgCanvas)
                .padding(AppSpace.s4),
            horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
        ) {
            // Every button uses the same search icon, so style is the only visible difference
            // between them.
            AppIconButtonStyle.entries.forEach { style ->
                AppIconButton(icon = AppCoreIcons.search, contentDescription = null, onClick = {}, style = style)
            }
            // The disabled case is shown once, with the default style, rather than once for each
            // style.
            AppIconButton(icon = AppCoreIcons.search, contentDescription = null, onClick = {}, enabled = false)
        }
    }
