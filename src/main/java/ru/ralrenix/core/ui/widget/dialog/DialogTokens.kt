package ru.ralrenix.core.ui.widget.dialog

import androidx.compose.ui.unit.Dp
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

/**
 * Токены оболочки диалога/модалки:
 * [radius] = xl, [padding] = s6.
 */
object DialogTokens {
    /**
     * Read once when the object initializes and kept as a fixed value.
     */
    val radius: Dp = AppRadius.xl
    val padding: Dp = AppSpace.s6
}
