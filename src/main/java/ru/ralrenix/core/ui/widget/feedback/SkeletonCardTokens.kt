package ru.ralrenix.core.ui.widget.feedback

import androidx.compose.ui.unit.dp

import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

/** Скелетон карточки. */
internal object SkeletonCardTokens {
    /**
     * Fixed height. The title bar, line bars and gaps all fit inside it.
     */
    val height = 88.dp
    /**
     * The title bar is 2 dp taller than a line bar (14 vs 12).
     */
    val titleBar = 14.dp // высота полосы заголовка
    val lineBar = 12.dp // высота полосы строки
    val gap = AppSpace.s2
    val radius = AppRadius.xs // скругление полос
}
