package ru.ralrenix.feature.contacts.impl.presentation.card.format

import kotlinx.datetime.LocalDate

/**
 * Parses the stored birth date (ISO `YYYY-MM-DD`, surrounding whitespace
 * ignored) into a [LocalDate]. Anything that does not parse comes back as
 * null, which is treated as "no date".
 */
internal fun parseBirthDate(raw: String): LocalDate? {
    // Trimmed first so padded values still parse, and any parse exception becomes null instead of
    // propagating.
    return runCatching { LocalDate.parse(raw.trim()) }.getOrNull()
}
