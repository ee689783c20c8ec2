package ru.ralrenix.core.ui.foundation.theme

import androidx.compose.runtime.Composable
import ru.ralrenix.core.ui.foundation.theme.color.lightColors

/**
 * Иконки системных панелей под текущую тему: при светлой палитре — тёмные иконки, иначе светлые.
 * Тема берётся из `AppTheme.colors`, а не из `isSystemInDarkTheme()`, чтобы следовать палитре,
 * заданной [AppTheme].
 */
@Composable
public fun ThemedSystemBars() {
    // This is an identity check, so any palette instance other than lightColors, including an
    // equal copy, gets light icons.
    val darkIcons = AppTheme.colors === lightColors
    SystemBarIcons(dark = darkIcons, statusOnly = false)
}

/**
 * Задаёт цвет иконок только статус-бара, не меняя навигационную панель.
 */
@Composable
public fun StatusBarIconsOver(darkIcons: Boolean) {
    SystemBarIcons(darkIcons, statusOnly = true)
}
