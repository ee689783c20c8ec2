/*
 * Holds the input field's sizes and colour lookups.
 */
package ru.ralrenix.core.ui.widget.field

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import ru.ralrenix.core.ui.foundation.theme.color.AppColors
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize

/** Поле ввода (`.inp`). */
internal object InputTokens {
    val height = 48.dp
    val radius = AppRadius.md
    val trailingIcon = AppSize.iconMd // иконка в конце поля
    /**
     * Colours are functions of the passed AppColors, so they follow whichever palette the caller
     * supplies, while sizes stay constant.
     */
    fun bg(colors: AppColors): Color = colors.bgInput
    fun border(colors: AppColors): Color = colors.borderStrong
    fun borderFocus(colors: AppColors): Color = colors.borderFocus // в фокусе
}
