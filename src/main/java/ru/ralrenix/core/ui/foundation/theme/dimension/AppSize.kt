/*
 * Fixed dp sizes for touch targets, icons, avatars, list rows, bars, call controls and the screen
 * gutter. Several sizes share values, such as 48.dp for touchMin, rowSm and avatarLg, but they are
 * separate fields, so changing one leaves the others unchanged.
 */
package ru.ralrenix.core.ui.foundation.theme.dimension

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data object AppSize {
    val touchMin: Dp = 48.dp

    val iconXs: Dp = 14.dp
    val iconSm: Dp = 16.dp
    val iconMd: Dp = 20.dp
    val iconLg: Dp = 24.dp
    val iconXl: Dp = 32.dp

    val avatarXs: Dp = 24.dp
    val avatarSm: Dp = 32.dp
    val avatarMd: Dp = 40.dp
    val avatarLg: Dp = 48.dp
    val avatarXl: Dp = 64.dp
    val avatarXxl: Dp = 96.dp
    val avatarXxxl: Dp = 120.dp

    val rowSm: Dp = 48.dp
    val rowMd: Dp = 64.dp
    val rowLg: Dp = 72.dp

    val appBar: Dp = 64.dp
    val bottomNav: Dp = 80.dp

    /**
     * The primary call control is 72.dp, larger than the 56.dp standard control.
     */
    val callControl: Dp = 56.dp
    val callControlPrimary: Dp = 72.dp

    val screenGutter: Dp = 16.dp
}
