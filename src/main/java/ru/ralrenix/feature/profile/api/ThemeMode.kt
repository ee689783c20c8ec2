package ru.ralrenix.feature.profile.api

import kotlinx.serialization.Serializable

/** The user's light/dark/system theme choice. */
@Serializable
enum class ThemeMode {
    /**
     * Serializable by entry name, so renaming an entry changes its encoded form.
     */
    System,
    Light,
    Dark,
}
