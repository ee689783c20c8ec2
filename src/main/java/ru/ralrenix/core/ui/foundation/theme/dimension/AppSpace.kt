package ru.ralrenix.core.ui.foundation.theme.dimension

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** 4 dp spacing scale. Half-steps (`sHalf`, `s1Half`, `s2Half`) sit between the whole steps. */
data object AppSpace {
    /**
     * The suffix times 4 gives the size, so s3 is 12 dp and sHalf is 2 dp. Above s6, some steps
     * are skipped.
     */
    val s0: Dp = 0.dp
    val sHalf: Dp = 2.dp
    val s1: Dp = 4.dp
    val s1Half: Dp = 6.dp
    val s2: Dp = 8.dp
    val s2Half: Dp = 10.dp
    val s3: Dp = 12.dp
    val s4: Dp = 16.dp
    val s5: Dp = 20.dp
    val s6: Dp = 24.dp
    val s8: Dp = 32.dp
    val s10: Dp = 40.dp
    val s12: Dp = 48.dp
    val s16: Dp = 64.dp
}
