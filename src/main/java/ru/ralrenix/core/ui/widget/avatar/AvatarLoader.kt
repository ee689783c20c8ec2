package ru.ralrenix.core.ui.widget.avatar

/**
 * Порт загрузки байтов аватара по contactId; null — изображения нет.
 */
fun interface AvatarLoader {
    /**
     * Suspends while the bytes load; null means the contact has no image.
     */
    suspend fun bytes(contactId: Long): ByteArray?
}
