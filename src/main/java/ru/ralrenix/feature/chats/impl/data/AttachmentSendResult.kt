package ru.ralrenix.feature.chats.impl.data

/** Итог отправки вложения: готово к показу в переписке, слишком большое или неудача. */
sealed interface AttachmentSendResult {
    /**
     * Upload succeeded; markdown holds the link to insert into the chat.
     */
    data class Ready(val markdown: String) : AttachmentSendResult

    /** Файл слишком большой для отправки. */
    data object TooLarge : AttachmentSendResult

    /** Прочая неудача. */
    data object Failed : AttachmentSendResult
}
