/*
 * Corner-radius scale in dp; full is set far above half of any realistic element size.
 */
package ru.ralrenix.core.ui.foundation.theme.dimension

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data object AppRadius {
    val none: Dp = 0.dp
    val xs: Dp = 4.dp
    val sm: Dp = 8.dp
    val md: Dp = 10.dp
    val lg: Dp = 12.dp
    val xl: Dp = 16.dp
    val xxl: Dp = 20.dp
    val full: Dp = 9999.dp
}
