package ru.ralrenix.core.ui.foundation.theme

import androidx.compose.runtime.Composable

/**
 * Тема экрана звонка: принудительно тёмная обёртка над [AppTheme].
 */
@Composable
public fun CallTheme(content: @Composable () -> Unit) {
    // Only the palette is forced; typography and reduceMotion still come from AppTheme's defaults.
    AppTheme(darkTheme = true, content = content)
}
