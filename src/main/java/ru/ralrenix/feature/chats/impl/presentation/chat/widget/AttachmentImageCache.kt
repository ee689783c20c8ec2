package ru.ralrenix.feature.chats.impl.presentation.chat.widget

import androidx.compose.ui.graphics.ImageBitmap

/**
 * In-memory LRU of decoded attachment pictures, keyed by the URL.
 *
 * A plain URL → bitmap cache — no TTL, no URL normalization. LRU order is kept by moving an entry
 * to the end of the insertion-ordered [LinkedHashMap] on every read and write, plus an explicit
 * size cap that drops the oldest entries.
 */
object AttachmentImageCache {
    private val entries = LinkedHashMap<String, ImageBitmap>()

    fun peek(url: String): ImageBitmap? {
        // Re-insert to mark the entry as most recently used.
        val found = entries.remove(url) ?: return null
        entries[url] = found
        return found
    }

    fun put(url: String, image: ImageBitmap) {
        // Removing first moves an existing key to the end, because plain assignment keeps its old
        // position.
        entries.remove(url)
        entries[url] = image
        while (entries.size > MAX_ENTRIES) {
            // The first key is the least recently used, so a 17th distinct put evicts it.
            val eldest = entries.keys.firstOrNull() ?: break
            entries.remove(eldest)
        }
    }

    internal const val MAX_ENTRIES: Int = 16
}
