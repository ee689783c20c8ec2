/*
 * Holds the checkbox's fixed sizes and maps the theme's AppColors to its border, fill and mark
 * colors, which AppCheckbox reads on each composition. The disabled border and the disabled fill
 * share one color, textDisabled.
 */
package ru.ralrenix.core.ui.widget.selection

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import ru.ralrenix.core.ui.foundation.theme.color.AppColors
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize

/**
 * Компонентные токены чекбокса: размеры берутся из лейаут-токенов темы, цвета — из [AppColors].
 */
object CheckboxTokens {

    val size: Dp = AppSize.iconMd
    val radius: Dp = AppRadius.xs
    /**
     * The outline width is the only size set directly here rather than taken from the theme's
     * layout tokens.
     */
    val borderWidth: Dp = 2.dp
    val markSize: Dp = AppSize.iconSm
    val touch: Dp = AppSize.touchMin

    fun border(colors: AppColors): Color = colors.borderStrong
    fun fill(colors: AppColors): Color = colors.accentDefault
    fun mark(colors: AppColors): Color = colors.textOnAccent
    fun disabledBorder(colors: AppColors): Color = colors.textDisabled
    fun disabledFill(colors: AppColors): Color = colors.textDisabled
}
