package ru.ralrenix.core.ui.widget.feedback

import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

/** Баннер (`.banner`). */
internal object BannerTokens {
    val radius = AppRadius.md
    /**
     * Outer margins are set separately for the horizontal and vertical sides.
     */
    val marginX = AppSpace.s4
    val marginY = AppSpace.s2
    // Высота — по контенту, не фикс.
}
