package ru.ralrenix.core.ui.foundation.theme.dimension

import androidx.compose.ui.unit.Dp

/** Named gaps on the [AppSpace] scale. */
data object AppSpacing {
    val m: Dp = AppSpace.s3
    val l: Dp = AppSpace.s4
}
