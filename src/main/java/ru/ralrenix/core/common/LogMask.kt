package ru.ralrenix.core.common

import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * Masks anything in a log [line] that looks like a secret before it reaches the
 * log file.
 *
 * What gets masked:
 *  - a `token` / `password` / `secret` / `passphrase` / `credential` assignment or key,
 *  - an e-mail address,
 *  - a login on a `login=…` assignment (only the first character survives).
 */
private const val MASK = "***"

private val SECRET_ASSIGNMENT = Regex(
    """((?:access_|refresh_)?(?:token|password|secret|passphrase|credential)s?["']?\s*[=:]\s*)(["']?)[^\s"',;)}\]]+""",
    RegexOption.IGNORE_CASE,
)

private val LOGIN_ASSIGNMENT = Regex(
    """(\blogin["']?\s*[=:]\s*["']?)([^\s"',;)}\]]+)""",
    RegexOption.IGNORE_CASE,
)

private val EMAIL = Regex("""([A-Za-z0-9._%+-]+)@([A-Za-z0-9.-]+\.[A-Za-z]{2,})""")

/** Replace anything in a log [line] that looks like a secret with `***`. */
public fun maskSensitive(line: String): String {
    var masked = line.replace(SECRET_ASSIGNMENT) { match ->
        match.groupValues[1] + match.groupValues[2] + MASK
    }
    masked = masked.replace(EMAIL) { match ->
        "${shortened(match.groupValues[1])}@${match.groupValues[2]}"
    }
    masked = masked.replace(LOGIN_ASSIGNMENT) { match ->
        match.groupValues[1] + shortened(match.groupValues[2])
    }
    return masked
}

/** Keeps only the first character followed by `***`; one character or less becomes `***`. */
private fun shortened(value: String): String =
    if (value.length <= 1) MASK else value.take(1) + MASK
