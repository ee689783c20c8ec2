package ru.ralrenix.core.ui.widget.text

private const val ELLIPSIS = "…"

/**
 * Cut [text] to the longest leading prefix that, with a trailing `…`,
 * satisfies [fits]. Uses a binary search (**O(log n)** measurements).
 * Returns [text] unchanged when it fits, and a bare `…` when no prefix does.
 */
public fun fitOneLine(text: String, fits: (String) -> Boolean): String {
    if (fits(text)) return text // Fast path: text that fits skips the search.

    // Largest leading prefix whose `prefix…` fits. `fits` is assumed monotone
    // in the prefix length; the bare ellipsis is the fallback when nothing fits.
    var lo = 0
    // Stops below the full length, which has already failed; empty text that fails skips the loop
    // and yields a bare `…`.
    var hi = text.length - 1
    var best = ELLIPSIS
    while (lo <= hi) {
        val mid = (lo + hi) / 2
        // trimEnd avoids a space before `…`: "Hello world" with mid 6 gives "Hello…".
        val candidate = text.take(mid).trimEnd() + ELLIPSIS
        if (fits(candidate)) { best = candidate; lo = mid + 1 } else hi = mid - 1
    }
    return best
}
