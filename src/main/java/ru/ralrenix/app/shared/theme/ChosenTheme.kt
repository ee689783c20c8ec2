package ru.ralrenix.app.shared.theme

import ru.ralrenix.feature.profile.api.ThemeMode

/** Maps a [ThemeMode] to light/dark rendering. */
fun isDarkTheme(mode: ThemeMode?, systemDark: Boolean): Boolean = when (mode) {
    // An explicit choice overrides systemDark; only System or null defer to it.
    ThemeMode.Light -> false
    ThemeMode.Dark -> true
    // `ThemeMode.System` and no mode at all (null) both follow what the OS reports.
    ThemeMode.System, null -> systemDark
}
