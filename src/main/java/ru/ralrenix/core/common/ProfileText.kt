package ru.ralrenix.core.common

/**
 * Normalizes this profile text for display: trims it and maps empty values and the
 * `"undefined"` / `"null"` placeholders to `null`.
 */
public fun String?.shownText(): String? {
    return this?.trim()?.takeIf { it.isNotEmpty() && it !in PLACEHOLDERS }
}

private val PLACEHOLDERS = setOf("undefined", "null")
