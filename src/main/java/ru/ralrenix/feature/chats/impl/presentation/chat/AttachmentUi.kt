/*
 * Describes a message attachment for the UI, with a fake builder for sample data.
 */
package ru.ralrenix.feature.chats.impl.presentation.chat

/** UI model of a file attached to a message. */
data class AttachmentUi(val url: String, val name: String, val isImage: Boolean, val size: String = "") {
    companion object {
        fun fake(index: Int = 0): AttachmentUi {
            // Index 0 gives an image with empty size; index 1 gives a document with a size.
            val image = index % 2 == 0
            return AttachmentUi(
                url = "/api/storage/blobs/0f1e2d3c-4b5a-6789-abcd-ef012345678$index",
                name = if (image) "снимок экрана.png" else "отчёт.pdf",
                isImage = image,
                size = if (image) "" else "1.2 MB"
            )
        }
    }
}
