package ru.ralrenix.core.common

/**
 * Normalizes this profile text for display: trims it and maps empty values and the
 * `"undefined"` / `"null"` placeholders to `null`.
 */
public fun String?.shownText(): String? {
    val trimmed = this?.trim()
    return trimmed?.takeIf { it.isNotEmpty() && it !in PLACEHOLDERS }
}

private val PLACEHOLDERS = setOf("undefined", "null")
