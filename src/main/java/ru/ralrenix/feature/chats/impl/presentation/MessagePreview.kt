package ru.ralrenix.feature.chats.impl.presentation

// Image markdown link: ![name](url)
private val IMAGE = Regex("!\\[([^\\]]*)]\\([^)\\s]+\\)")
// Attachment link: [Kind: label (Size)](url)
private val KINDED = Regex("\\[(File|Video|Audio)\\s*:\\s*([^\\]]*)]\\([^)\\s]+\\)", RegexOption.IGNORE_CASE)
// Generic inline markdown link: [label](url) -> label
private val LINK = Regex("\\[([^\\]]*)]\\([^)\\s]+\\)")
// Trailing parenthesized part, e.g. " (1.4 MB)".
private val TRAILING_SIZE = Regex("\\s*\\([^()]*\\)\\s*$")

/**
 * Converts a message body into a one-line, localized preview for the chats list:
 * attachments become "Photo: name" / "File: name" / "Video: name" / "Audio: name",
 * embedded image markdown becomes "Photo: alt", links collapse to their label, and
 * everything else is kept as-is. Non-blank lines are trimmed and joined with " · ".
 */
fun previewOf(text: String, labels: AttachmentLabels): String {
    var s = text
    // Runs before LINK, because LINK would otherwise match the "[alt](url)" part and leave a stray
    // "!" in front of the alt text.
    s = IMAGE.replace(s) { labelled(labels.photo, it.groupValues[1]) }
    // Runs before LINK for the same reason: LINK would collapse "[File: a.pdf](u)" to "File:
    // a.pdf" unlocalized. Any kind not matching video or audio falls back to the file label.
    s = KINDED.replace(s) { m ->
        val kind = when (m.groupValues[1].lowercase()) {
            "video" -> labels.video
            "audio" -> labels.audio
            else -> labels.file
        }
        labelled(kind, m.groupValues[2])
    }
    s = LINK.replace(s) { it.groupValues[1] }
    // Example: "[File: a.pdf (2 KB)](u)\n\n hi " becomes "File: a.pdf · hi".
    return s.lines().map(String::trim).filter(String::isNotEmpty).joinToString(" · ")
}

/** "Label: value" with a trailing parenthesized part removed, or just "Label" when the value is empty. */
private fun labelled(label: String, value: String): String {
    // The early return exits labelled, giving just the label, e.g. for "![](u)".
    val v = value.trim().replace(TRAILING_SIZE, "").trim().ifEmpty { return label }
    return "$label: $v"
}
