package ru.ralrenix.feature.profile.api

import kotlinx.coroutines.flow.StateFlow

/** The theme choice, observed through [mode] and changed through [select]. */
interface ThemePreference {
    /**
     * As a StateFlow it always holds a value, so collectors get the current choice immediately.
     */
    val mode: StateFlow<ThemeMode>

    fun select(mode: ThemeMode)
}
