/*
 * Returns three colors from a given AppColors palette for a bottom navigation bar: accentSubtle as
 * indicator, textAccent as active, textSecondary as inactive.
 */
package ru.ralrenix.core.ui.widget.bar

import androidx.compose.ui.graphics.Color
import ru.ralrenix.core.ui.foundation.theme.color.AppColors

object BottomNavTokens {
    fun indicator(colors: AppColors): Color = colors.accentSubtle

    fun active(colors: AppColors): Color = colors.textAccent

    fun inactive(colors: AppColors): Color = colors.textSecondary
}
