/*
 * Resolves an attachment picture by URL within composition, first from AttachmentImageCache,
 * otherwise by fetching bytes through LocalAttachmentBytes and decoding them on
 * Dispatchers.Default, then caches the result and updates state to recompose the caller.
 */
package ru.ralrenix.feature.chats.impl.presentation.chat.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.ImageBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.decodeToImageBitmap

/** Заглушка по умолчанию — байты не отдаём (см. [AttachmentBytes]). */
val LocalAttachmentBytes = staticCompositionLocalOf<AttachmentBytes> { AttachmentBytes { null } }

/**
 * Достаёт и декодирует картинку-вложение по ссылке.
 * Возвращает `null`, пока байты не подгружены / битые / не задан переносчик.
 */
@Composable
fun rememberAttachmentPicture(url: String): ImageBitmap? {
    val attachmentBytes = LocalAttachmentBytes.current
    // Keyed on url, so a new URL resets state to the cached value; a cache hit makes the effect
    // return at once.
    var bitmap by remember(url) { mutableStateOf(AttachmentImageCache.peek(url)) }

    // Restarts whenever the URL or the provided AttachmentBytes instance changes.
    LaunchedEffect(url, attachmentBytes) {
        if (bitmap != null || url.isBlank()) return@LaunchedEffect
        val bytes = attachmentBytes.of(url) ?: return@LaunchedEffect
        val decoded = withContext(Dispatchers.Default) {
            // Decoding failures become null, so broken bytes end the effect quietly and leave
            // bitmap null.
            runCatching { bytes.decodeToImageBitmap() }.getOrNull()
        } ?: return@LaunchedEffect
        AttachmentImageCache.put(url, decoded)
        bitmap = decoded
    }
    return bitmap
}
