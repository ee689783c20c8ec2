package ru.ralrenix.core.ui.widget.avatar

import androidx.compose.ui.graphics.ImageBitmap

/**
 * Кэш декодированных аватаров для мгновенного отображения.
 *
 * [peek] ищет по хешу аватара, [peekFor] — по последнему хешу, связанному с контактом
 * через [remember].
 *
 * LRU ограничен числом записей.
 */
object AvatarImageCache {
    const val MAX_ENTRIES = 48

    // Ключ — хеш аватара; значение — уже декодированный ImageBitmap.
    // Порядок вставки задаёт LRU: при обращении запись переставляется в конец.
    private val entries = LinkedHashMap<String, ImageBitmap>()
    private val lastHashByContact: MutableMap<Long, String> = LinkedHashMap()

    fun peek(hash: String): ImageBitmap? {
        // Taking the entry out and putting it back moves it to the end, marking it most recently
        // used.
        val found = entries.remove(hash) ?: return null
        entries[hash] = found
        return found
    }

    /**
     * Returns null when no hash is remembered or its image was already evicted.
     */
    fun peekFor(contactId: Long): ImageBitmap? =
        lastHashByContact[contactId]?.let(::peek)

    fun remember(contactId: Long, hash: String) {
        lastHashByContact[contactId] = hash
    }

    fun put(hash: String, image: ImageBitmap) {
        // Removing first makes a repeated put refresh recency instead of keeping the old slot.
        entries.remove(hash)
        entries[hash] = image
        // Drops the oldest entries, so the 49th distinct hash evicts the least recently used.
        while (entries.size > MAX_ENTRIES) entries.remove(entries.keys.firstOrNull() ?: break)
    }

    fun clear() {
        entries.clear()
        lastHashByContact.clear()
    }
}
