package ru.ralrenix.core.ui.widget.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color

/**
 * Цвета и граница кнопки для конкретного [AppButtonStyle].
 */
internal class ButtonLook(
    /** Цвет контейнера в покое. */
    val container: Color,
    /** Цвет содержимого (метки, иконки, спиннера). */
    val content: Color,
    /** Граница кнопки. */
    val border: BorderStroke?,
)
