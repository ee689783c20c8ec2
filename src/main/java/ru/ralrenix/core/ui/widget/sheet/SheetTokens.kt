/*
 * Sheet corner radius and surface colour shared by every sheet in this package.
 */
package ru.ralrenix.core.ui.widget.sheet

import androidx.compose.ui.graphics.Color

import ru.ralrenix.core.ui.foundation.theme.color.AppColors
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius

/**
 * Sheet design tokens.
 */
object SheetTokens {
    val radiusTop      = AppRadius.xxl

    /**
     * Maps the theme's colours to the sheet container colour.
     */
    fun bg(colors: AppColors): Color = colors.bgSurfaceRaised
}
