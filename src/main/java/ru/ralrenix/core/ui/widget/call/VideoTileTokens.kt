package ru.ralrenix.core.ui.widget.call

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius

/**
 * Константы для плиток video-режима.
 */
object VideoTileTokens {
    /** Радиус плитки в video-режиме (lg). */
    val radius: Dp = AppRadius.lg

    /** Ширина обводки active-speaker (3dp). */
    val speakingBorder: Dp = 3.dp
}
