package ru.ralrenix.feature.chats.impl.presentation.format

private val PHOTO_RE = Regex("""!\[([^\]]*)\]\([^)]+\)""")
private val VIDEO_RE = Regex("""\[Video:\s*([^\]]+)\]\([^)]+\)""", RegexOption.IGNORE_CASE)
private val AUDIO_RE = Regex("""\[Audio:\s*([^\]]+)\]\([^)]+\)""", RegexOption.IGNORE_CASE)
private val FILE_RE = Regex("""\[File:\s*([^\]]+)\]\([^)]+\)""", RegexOption.IGNORE_CASE)
private val LINK_RE = Regex("""\[([^\]]+)\]\([^)]+\)""")
private val BOLD_RE = Regex("""\*\*([^*]+)\*\*""")
private val UNDER_RE = Regex("""__([^_]+)__""")
private val STRIKE_RE = Regex("""~~([^~]+)~~""")
private val CODE_RE = Regex("""`+([^`]+)`+""")
private val ITALIC_STAR_RE = Regex("""\*([^*]+)\*""")
private val ITALIC_UNDER_RE = Regex("""_([^_]+)_""")
private val VIDEO_CIRCLE_RE = Regex("""^video-circle-[^(]+(?:\s*\(([^()]+)\))?$""", RegexOption.IGNORE_CASE)
private val LIST_MARKER_RE = Regex("""^(?:#{1,6}|[-*+]|\d+[.)])\s+""")
private val CODE_FENCE_RE = Regex("""^```[a-z0-9_-]*""", RegexOption.IGNORE_CASE)
private val WS_RE = Regex("""\s+""")

/**
 * Folds a message body into a single-line plain-text chat-list preview: photo / video /
 * audio / file markers collapse to their labels, links keep their text, bold/italic/
 * underline/strike markers are unwrapped (the inner text is kept), code fences/backticks
 * are stripped, leading list/quote markers are removed, non-empty lines are joined with
 * " · ", empty input falls back to [ChatPreviewLabels.newMessage], and a result longer than
 * [maxLength] characters (160 by default) is cut and ended with "...". Pure function.
 */
internal fun foldChatPreview(
    text: String,
    labels: ChatPreviewLabels,
    maxLength: Int = PREVIEW_MAX_LENGTH,
): String {
    val folded = foldLines(text, labels).joinToString(" · ")
        .replace(WS_RE, " ")
        .trim()
    val out = folded.ifEmpty { labels.newMessage }
    // A maxLength of zero or less disables the cut. The appended "..." can make the result up to
    // maxLength + 3 characters.
    return if (maxLength > 0 && out.length > maxLength) out.take(maxLength).trimEnd() + "..." else out
}

/** Same markdown fold as [foldChatPreview] but keeps the line structure. */
internal fun foldChatBody(text: String, labels: ChatPreviewLabels): String =
    foldLines(text, labels).joinToString("\n")

private fun foldLines(text: String, labels: ChatPreviewLabels): List<String> =
    text.replace("\r\n", "\n").replace("\r", "\n").split("\n")
        .map { foldLine(it, labels) }
        .filter { it.isNotEmpty() }

private fun foldLine(line: String, labels: ChatPreviewLabels): String {
    var s = line.trim()
    // Loops so nested quotes like "> > text" lose every marker.
    while (s.startsWith(">")) s = s.removePrefix(">").trimStart()
    s = LIST_MARKER_RE.replace(s, "")
    // A fence line such as "```kotlin" folds to empty and is then dropped by foldLines.
    if (s.startsWith("```")) s = CODE_FENCE_RE.replace(s, "")
    s = stripInlineMarkdown(s, labels)
    return s.trim()
}

private fun stripInlineMarkdown(text: String, labels: ChatPreviewLabels): String {
    var s = text
    // Order matters. Photo, video, audio and file markers must run before LINK_RE, or it would
    // unwrap them: "![x](u)" would become "!x".
    s = PHOTO_RE.replace(s) { named(labels.photo, it.groupValues[1]) }
    s = VIDEO_RE.replace(s) { videoLabel(it.groupValues[1].trim(), labels) }
    s = AUDIO_RE.replace(s) { named(labels.audio, it.groupValues[1]) }
    s = FILE_RE.replace(s) { named(labels.file, it.groupValues[1]) }
    s = LINK_RE.replace(s, "$1")
    // Bold and double-underscore run before the single-marker italic rules. ITALIC_STAR_RE applied
    // first would turn "**a**" into "*a*".
    s = BOLD_RE.replace(s, "$1")
    s = UNDER_RE.replace(s, "$1")
    s = STRIKE_RE.replace(s, "$1")
    s = CODE_RE.replace(s, "$1")
    s = ITALIC_STAR_RE.replace(s, "$1")
    s = ITALIC_UNDER_RE.replace(s, "$1")
    return s
}

/**
 * `[Video: video-circle-<uuid>(m:ss)]` markers get their own label, with the duration
 * appended when present.
 */
private fun videoLabel(name: String, labels: ChatPreviewLabels): String {
    // A video that is not a circle keeps its name, e.g. "Video: clip.mp4". For
    // "video-circle-abc(0:15)" the result is "Videocircle · 0:15".
    val match = VIDEO_CIRCLE_RE.find(name) ?: return "${labels.video}: $name"
    val duration = match.groupValues[1].trim()
    return if (duration.isEmpty()) labels.videoCircle else "${labels.videoCircle} · $duration"
}

private fun named(label: String, name: String): String =
    name.trim().let { if (it.isEmpty()) label else "$label: $it" }

private const val PREVIEW_MAX_LENGTH = 160
