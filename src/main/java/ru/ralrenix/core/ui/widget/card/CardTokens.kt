/*
 * Card styling values: radius and padding come from shared theme sizes; background is the given
 * palette's surface color.
 */
package ru.ralrenix.core.ui.widget.card

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import ru.ralrenix.core.ui.foundation.theme.color.AppColors
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

object CardTokens {
    val radius: Dp = AppRadius.lg
    val padding: Dp = AppSpace.s4
    fun bg(colors: AppColors): Color = colors.bgSurface
}
