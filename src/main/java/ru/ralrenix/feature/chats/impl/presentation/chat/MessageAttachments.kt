/*
 * Pulls markdown-style attachment links out of a message body with regular expressions and returns
 * the leftover text with an attachment list.
 */
package ru.ralrenix.feature.chats.impl.presentation.chat

// Image markdown link: ![name](url)
private val IMAGE = Regex("!\\[([^\\]]*)]\\(([^)\\s]+)\\)")
// Attachment link: [Kind: label (Size)](url)
private val KINDED = Regex("\\[(File|Video|Audio)\\s*:\\s*([^\\]]*)]\\(([^)\\s]+)\\)", RegexOption.IGNORE_CASE)
// Trailing parenthesized size of a label, e.g. "report.pdf (1.4 MB)".
private val LABEL_SIZE = Regex("^(.*?)\\s*\\(([^()]*)\\)\\s*$")

/** A message body split into its text and the attachments linked in it. */
data class MessageParts(val text: String, val attachments: List<AttachmentUi>)

/**
 * Takes the attachment links out of a message body: `![name](url)` gives a picture,
 * `[File|Video|Audio: label (size)](url)` a file; the rest is the text.
 */
fun String.splitAttachments(): MessageParts {
    val found = mutableListOf<AttachmentUi>()
    // Images are removed first, so an image link whose alt text looks like File: … is not also
    // matched by KINDED, which would leave a stray ! in the text.
    var rest = IMAGE.replace(this) {
        found += AttachmentUi(url = it.groupValues[2], name = it.groupValues[1], isImage = true)
        ""
    }
    rest = KINDED.replace(rest) {
        val label = it.groupValues[2].trim()
        val sized = LABEL_SIZE.find(label)
        found += AttachmentUi(
            url = it.groupValues[3],
            name = sized?.groupValues?.get(1) ?: label,
            isImage = false,
            size = sized?.groupValues?.get(2)?.trim().orEmpty(),
        )
        ""
    }
    // Attachments come out images first, then files, not in body order. With none found the body
    // is returned untouched; otherwise the rest is trimmed.
    return MessageParts(
        text = if (found.isEmpty()) this else rest.trim(),
        attachments = found,
    )
}
