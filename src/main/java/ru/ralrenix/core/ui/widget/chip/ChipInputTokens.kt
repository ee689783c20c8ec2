/*
 * Holds fixed sizes, spacing and colors for an input chip, with the colors taken from a passed-in
 * AppColors so they follow the active theme.
 */
package ru.ralrenix.core.ui.widget.chip

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ru.ralrenix.core.ui.foundation.theme.color.AppColors
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

/**
 * Токены чипа ввода: размеры, отступы и цвета (`bg.subtle` + `fg.primary` + иконка remove).
 */
object ChipInputTokens {

    val height = 32.dp

    val paddingStart = AppSpace.s3
    val paddingEnd = AppSpace.s2

    val gap = AppSpace.s1Half

    val removeIcon = AppSize.iconSm

    val touch = AppSize.touchMin

    /**
     * Colors are functions rather than values because they need the current theme's AppColors
     * instance at call time.
     */
    fun bg(colors: AppColors): Color = colors.bgSubtle

    fun fg(colors: AppColors): Color = colors.textPrimary

    fun removeFg(colors: AppColors): Color = colors.iconSecondary
}
