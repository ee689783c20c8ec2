package ru.ralrenix.core.ui.widget.avatar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.decodeToImageBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Decoded [ImageBitmap] for a contact's avatar picture, taken from [AvatarImageCache] when
 * present, else loaded through [LocalAvatarLoader] and decoded once in the background.
 *
 * [hash] is the cache key; `contactId` is used to load the bytes. Without a hash the cache
 * is looked up by `contactId` alone. Returns `null` while loading, on decode failure, or when
 * nothing is cached and either argument is `null` — the caller falls back to initials.
 */
@Composable
fun rememberAvatarPicture(contactId: Long?, hash: String?): ImageBitmap? {
    val loader = LocalAvatarLoader.current
    // Keyed on both arguments, so a new contact or hash re-reads the cache instead of keeping the
    // old picture.
    val image = remember(contactId, hash) {
        val initial = when {
            hash != null -> AvatarImageCache.peek(hash)
            contactId != null -> AvatarImageCache.peekFor(contactId)
            else -> null
        }
        mutableStateOf(initial)
    }
    LaunchedEffect(contactId, hash) {
        if (contactId == null || hash == null) return@LaunchedEffect
        // Runs before the cache-hit check, so it happens even when the picture was already cached.
        AvatarImageCache.remember(contactId, hash)
        if (image.value != null) return@LaunchedEffect
        val decoded = withContext(Dispatchers.Default) {
            val bytes = loader.bytes(contactId) ?: return@withContext null
            // Corrupt bytes yield null rather than throwing. Nothing is cached, so a later run of
            // the effect tries again.
            runCatching { bytes.decodeToImageBitmap() }.getOrNull()
        }
        if (decoded != null) {
            AvatarImageCache.put(hash, decoded)
            image.value = decoded
        }
    }
    return image.value
}

/**
 * Up to two initials from space- or tab-separated words: "мария  иванова петровна" gives "МИ". A
 * blank name gives "?".
 */
fun initialsOf(name: String): String {
    val parts = name.split(' ', '\t').filter(String::isNotBlank)
    return when {
        parts.isEmpty() -> "?"
        else -> parts.take(2).joinToString("") { it.first().uppercaseChar().toString() }
    }
}
