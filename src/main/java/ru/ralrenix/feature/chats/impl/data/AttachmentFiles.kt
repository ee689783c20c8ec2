package ru.ralrenix.feature.chats.impl.data

/**
 * Приём входящих вложений: по URL отдаёт байты файла для показа
 * (по умолчанию — [CachedAttachmentFiles]).
 */
interface AttachmentFiles {
    /** Байты файла по URL или null, если URL пуст / файл недоступен. */
    suspend fun bytes(url: String): ByteArray?
}
