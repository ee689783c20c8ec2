package ru.ralrenix.core.ui.widget.text

private const val ELLIPSIS = "…"

/**
 * Fit a link into the space [fits] allows on a single line.
 *
 * The fallbacks in order:
 *
 * 1. The full link, when it fits.
 * 2. **Trailing characters of the path** under the host's root —
 *    `host.example/…3658`.
 * 3. The bare `host/…`, when no tail of the path fits.
 * 4. A character cutter, for a host that is itself too long.
 *
 * @param link the full link, `host/path`.
 * @param fits `true` when the string is measured to fit.
 */
public fun fitLink(link: String, fits: (String) -> Boolean): String {
    // 1. Whole, when it fits.
    if (fits(link)) return link

    val host = link.substringBefore('/')
    // Splits only at the first '/': "host.example/a/b" gives path "a/b". With no '/', the path is
    // empty and step 4 runs.
    val path = link.substringAfter('/', missingDelimiterValue = "")
    val root = "$host/$ELLIPSIS"
    if (path.isNotEmpty() && fits(root)) {
        // Largest TRAILING tail whose `host/…tail` fits. `fits` is monotone in
        // the tail length, and the bare root is known to fit, so a binary
        // search holds.
        var lo = 0
        var hi = path.length
        var best = root
        while (lo <= hi) {
            val mid = (lo + hi) / 2
            // takeLast keeps the end of the path: path "id/3658" with mid 4 gives "host/…3658".
            // With mid 0 the candidate is the bare root.
            val candidate = root + path.takeLast(mid)
            if (fits(candidate)) { best = candidate; lo = mid + 1 } else hi = mid - 1
        }
        return best
    }

    // 4. Not even the bare root fits (or there is no path): fall back to the
    //    generic prefix cutter over the whole string.
    return fitOneLine(link, fits)
}
