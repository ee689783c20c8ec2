package ru.ralrenix.core.ui.widget.button

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import ru.ralrenix.core.ui.foundation.theme.color.AppColors
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

/**
 * Размерные и цветовые токены кнопки.
 *
 * Вся размерика фиксирована (высота/отступы/радиус), а цвета **возвращаются функциями по
 * [AppColors]**.
 */
object ButtonTokens {

    /** Высота маленькой кнопки. */
    val heightSm: Dp = 36.dp

    /** Высота средней кнопки. */
    val heightMd: Dp = 44.dp

    /** Высота большой кнопки. */
    val heightLg: Dp = 52.dp

    /** Отступ маленькой кнопки. */
    val paddingSm: Dp = AppSpace.s3

    /** Отступ средней кнопки. */
    val paddingMd: Dp = AppSpace.s4

    /** Отступ большой кнопки. */
    val paddingLg: Dp = AppSpace.s6

    /** Радиус углов кнопки. */
    val radius: Dp = AppRadius.md

    /** Непрозрачность disabled-состояния. */
    const val DISABLED_OPACITY: Float = 0.4f

    // ---- цвета (функции от AppColors) ----

    /** Контейнер [AppButtonStyle.Primary]. */
    fun primaryBg(colors: AppColors): Color = colors.accentDefault

    /** Контент [AppButtonStyle.Primary]. */
    fun primaryFg(colors: AppColors): Color = colors.textOnAccent

    /** Контейнер [AppButtonStyle.Secondary]. */
    fun secondaryBg(colors: AppColors): Color = colors.bgSubtle

    /** Контент [AppButtonStyle.Secondary]. */
    fun secondaryFg(colors: AppColors): Color = colors.textPrimary

    /** Цвет контента в disabled-состоянии. */
    fun disabledFg(colors: AppColors): Color = colors.textSecondary

    /** Контейнер [AppButtonStyle.Danger]. */
    fun dangerBg(colors: AppColors): Color = colors.dangerDefault

    /** Контент [AppButtonStyle.Danger]. */
    fun dangerFg(colors: AppColors): Color = colors.textOnDanger
}
