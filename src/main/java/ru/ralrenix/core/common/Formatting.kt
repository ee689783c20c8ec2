package ru.ralrenix.core.common

private const val MINUTES_PER_HOUR = 60L
private const val SECONDS_PER_MINUTE = 60L
private const val TWO_DIGITS = 2

/**
 * Formats a call duration in whole seconds as a call-timer label: `"MM:SS"` under
 * one hour, `"H:MM:SS"` from one hour. Negative input is clamped to "00:00".
 */
public fun formatCallDuration(totalSeconds: Long): String {
    val safe = totalSeconds.coerceAtLeast(0)
    val minutes = safe / SECONDS_PER_MINUTE
    val seconds = (safe % SECONDS_PER_MINUTE).pad()
    return if (minutes >= MINUTES_PER_HOUR) {
        val hours = minutes / MINUTES_PER_HOUR
        val minutesLeft = (minutes % MINUTES_PER_HOUR).pad()
        "$hours:$minutesLeft:$seconds"
    } else {
        "${minutes.pad()}:$seconds"
    }
}

private fun Long.pad(): String = toString().padStart(TWO_DIGITS, '0')

/**
 * Two-character uppercase initials for an avatar placeholder derived from a
 * display [name]: the first letters of the first two words, or — for a single
 * word — its first two letters. Returns `"?"` when no word is left.
 */
public fun initialsOf(name: String): String {
    val words = name.trim().split(' ').map { word -> word.filter { it.isLetterOrDigit() } }.filter { it.isNotEmpty() }
    return when {
        words.isEmpty() -> "?"
        words.size == 1 -> words[0].take(TWO_DIGITS).uppercase()
        else -> (words[0].take(1) + words[1].take(1)).uppercase()
    }
}
