/*
 * Holds one drop shadow's color, x/y offset, blur and spread; being a non-data class, it compares
 * by identity.
 */
package ru.ralrenix.core.ui.foundation.theme.dimension

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

class AppShadow(
    val color: Color,
    val offsetX: Dp,
    val offsetY: Dp,
    val blur: Dp,
    val spread: Dp,
)
