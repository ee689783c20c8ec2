package ru.ralrenix.feature.chats.impl.data

import kotlinx.coroutines.flow.first
import ru.ralrenix.core.blobs.BlobStore
import ru.ralrenix.core.network.httpOriginOf
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.system.files.FileCache

/**
 * Реализация [AttachmentFiles]: сначала файловый кэш, при промахе — загрузка из [BlobStore]
 * с текущей сессией и затем запись в кэш.
 */
class CachedAttachmentFiles(
    private val blobs: BlobStore,
    private val cache: FileCache,
    private val authState: AuthStateChangesUseCase,
) : AttachmentFiles {

    override suspend fun bytes(url: String): ByteArray? {
        if (url.isBlank()) return null
        // Кэш по полному URL: повторный показ не дёргает сеть.
        cache.read(url)?.let { return it }
        // Only the current session is taken; without one, uncached files return null.
        val session = authState().first() ?: return null
        val origin = httpOriginOf(session.server)
        // A failed read returns null and caches nothing, so a later call tries the network again.
        val downloaded = blobs.read(origin, session.accessToken, url).getOrNull() ?: return null
        cache.write(url, downloaded)
        return downloaded
    }
}
