/*
 * Renders a static preview of AppButton variants inside a padded Column on the canvas background.
 * Every onClick is an empty lambda and the lambda holds no state, so it only draws and never
 * reacts to taps.
 */
package ru.ralrenix.core.ui.widget.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.plus

/**
 * Витрина [AppButton]: для каждого стиля строка из обычной, неактивной и загружающейся
 * кнопки, затем кнопка с иконкой.
 */
internal val appButtonShowcaseContent: @Composable () -> Unit =
    {
        Column(
            modifier = Modifier
                .background(AppTheme.colors.bgCanvas)
                .padding(AppSpace.s4),
            verticalArrangement = Arrangement.spacedBy(AppSpace.s2),
        ) {
            // Looping over entries makes the rows follow the enum in declaration order, so a newly
            // added style shows up here without edits.
            AppButtonStyle.entries.forEach { style ->
                Row(horizontalArrangement = Arrangement.spacedBy(AppSpace.s2)) {
                    AppButton(text = "Кнопка", onClick = {}, style = style)
                    AppButton(text = "Кнопка", onClick = {}, style = style, enabled = false)
                    // Only the loading variant sets size Sm; the other two buttons in the row keep
                    // whatever size AppButton defaults to.
                    AppButton(text = "Кнопка", onClick = {}, style = style, size = AppButtonSize.Sm, loading = true)
                }
            }
            // No style is passed, so this button uses AppButton's default style and sits outside
            // the per-style rows.
            AppButton(text = "Новая встреча", onClick = {}, size = AppButtonSize.Md, icon = AppCoreIcons.plus)
        }
    }
