package ru.ralrenix.feature.chats.impl.presentation

/**
 * Локализованные надписи вложений для превью в списке. [fake] — русские надписи «Фото»/«Видео»/«Аудио»/«Файл».
 */
data class AttachmentLabels(
    val photo: String,
    val video: String,
    val audio: String,
    val file: String,
) {
    companion object {
        /**
         * Each call builds a new instance, but data-class equality makes all results equal to each
         * other.
         */
        fun fake() =
            AttachmentLabels(
                photo = "Фото",
                video = "Видео",
                audio = "Аудио",
                file = "Файл",
            )
    }
}
