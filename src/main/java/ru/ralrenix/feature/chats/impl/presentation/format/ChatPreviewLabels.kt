package ru.ralrenix.feature.chats.impl.presentation.format

/**
 * Localized labels that [foldChatPreview] / [foldChatBody] substitute in place of attachment
 * markup; [newMessage] is the fallback for an empty preview.
 */
data class ChatPreviewLabels(
    val photo: String,
    val video: String,
    val videoCircle: String,
    val audio: String,
    val file: String,
    val newMessage: String,
) {
    /**
     * Fixed Russian strings for previews, so labels can be built without resolving localized
     * resources.
     */
    companion object {
        /** Russian fake labels for previews. */
        fun fake() = ChatPreviewLabels(
            photo = "Фото", video = "Видео", videoCircle = "Видеокружок",
            audio = "Аудио", file = "Файл", newMessage = "Новое сообщение",
        )
    }
}
