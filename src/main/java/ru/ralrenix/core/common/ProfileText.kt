package ru.ralrenix.core.common

/**
 * Normalizes profile text for display: trims it and maps empty values and the
 * `"undefined"` / `"null"` placeholders to `null`.
 */
public fun shownText(value: String?): String? {
    val trimmed = value?.trim()
    return trimmed?.takeIf { it.isNotEmpty() && it !in PLACEHOLDERS }
}

private val PLACEHOLDERS = setOf("undefined", "null")
