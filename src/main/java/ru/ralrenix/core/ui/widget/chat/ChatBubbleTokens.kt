/*
 * Collects chat bubble sizing constants: a width ratio, a fixed width, and corner radii and
 * paddings taken from the theme scales.
 */
package ru.ralrenix.core.ui.widget.chat

import androidx.compose.ui.unit.dp

import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

object ChatBubbleTokens {
    const val MAX_WIDTH_RATIO = 0.78f
    val MAX_WIDTH = 280.dp
    val radius = AppRadius.xl
    val radiusTail = AppRadius.xs
    val paddingX = AppSpace.s3
    val paddingY = AppSpace.s2
}
