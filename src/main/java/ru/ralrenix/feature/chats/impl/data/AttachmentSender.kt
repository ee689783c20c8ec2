package ru.ralrenix.feature.chats.impl.data

import ru.ralrenix.system.files.PickedFile

/**
 * Отправка вложений в чат: грузит один файл и возвращает результат с markdown-ссылкой на него.
 */
interface AttachmentSender {
    /** Загружает [file]; [onProgress] — ход загрузки. Возвращает [AttachmentSendResult]. */
    suspend fun send(file: PickedFile, onProgress: (Int) -> Unit): AttachmentSendResult
}
