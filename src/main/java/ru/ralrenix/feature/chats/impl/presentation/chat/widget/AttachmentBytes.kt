package ru.ralrenix.feature.chats.impl.presentation.chat.widget

/**
 * Loads the raw bytes of an attachment [url].
 */
fun interface AttachmentBytes {
    /**
     * This returns the whole attachment as one array held in memory at once; null while it is not
     * loaded.
     */
    suspend fun of(url: String): ByteArray?
}
