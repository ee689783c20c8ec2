/*
 * Five-step elevation scale of drop shadows: level0 is null, which appShadow treats as no shadow,
 * and higher levels fall farther down with wider blur.
 */
package ru.ralrenix.core.ui.foundation.theme.dimension

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

data object AppElevation {
    val level0: AppShadow? = null
    val level1: AppShadow = AppShadow(Color(0x1F_000000), 0.dp, 1.dp, 3.dp, 0.dp)
    val level2: AppShadow = AppShadow(Color(0x14_000000), 0.dp, 2.dp, 12.dp, 0.dp)
    val level3: AppShadow = AppShadow(Color(0x4D_000000), 0.dp, 4.dp, 24.dp, 0.dp)
    val level4: AppShadow = AppShadow(Color(0x33_233760), 0.dp, 24.dp, 56.dp, 0.dp)
}
