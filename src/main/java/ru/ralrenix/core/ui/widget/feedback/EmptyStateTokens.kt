package ru.ralrenix.core.ui.widget.feedback

import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

/** Пустое состояние (`.empty`). */
internal object EmptyStateTokens {
    val gapIcon = AppSpace.s4 // между иконкой и заголовком
    /**
     * Spacing after the title, named the same way as gapIcon.
     */
    val gapTitle = AppSpace.s2
    val gapAction = AppSpace.s6
}
