/*
 * Sends a picked file as a chat attachment. It rejects files over 25 MiB and reads the current
 * session. Files above 2 MiB are shrunk to JPEG when possible. The result is uploaded to the blob
 * store, and a markdown image reference comes back; a missing session or an upload error ends as
 * Failed.
 */
package ru.ralrenix.feature.chats.impl.data

import kotlinx.coroutines.flow.first

import ru.ralrenix.core.blobs.BlobStore
import ru.ralrenix.core.network.httpOriginOf
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.system.files.PickedFile
import ru.ralrenix.system.image.shrinkImage

/**
 * Real [AttachmentSender]: uploads [PickedFile] to [BlobStore] and returns the markdown
 * reference for the stored blob. Uses [shrink] to downscale large images client-side.
 */
class UploadingAttachmentSender(
    private val blobs: BlobStore,
    private val authState: AuthStateChangesUseCase,
    private val shrink: (ByteArray, maxSide: Int, quality: Int) -> ByteArray? = { bytes, maxSide, quality -> shrinkImage(bytes, maxSide, quality) },
) : AttachmentSender {

    override suspend fun send(file: PickedFile, onProgress: (Int) -> Unit): AttachmentSendResult {
        // The limit is checked on the original bytes before any shrinking, so a 30 MiB file is
        // rejected even if its JPEG would fit.
        if (file.bytes.size > MAX_UPLOAD_BYTES) return AttachmentSendResult.TooLarge

        // Only the first value of the auth flow is taken, and a null session fails without
        // uploading.
        val session = authState().first()
            ?: return AttachmentSendResult.Failed

        val prepared = prepare(file)
        // Progress is reported as a whole percent of bytes sent, e.g. 512 of 2048 bytes gives 25.
        val uploaded = blobs.upload(
            origin = httpOriginOf(session.server),
            accessToken = session.accessToken,
            name = prepared.name,
            contentType = prepared.contentType,
            bytes = prepared.bytes,
            onProgress = { sent, total -> onProgress((sent * PERCENT / total).toInt()) },
        ).getOrElse { return AttachmentSendResult.Failed }

        return AttachmentSendResult.Ready("![${uploaded.name}](${uploaded.url})")
    }

    private fun prepare(file: PickedFile): PickedFile {
        // Any file above 2 MiB, whatever its type, is offered to shrink, and a null result keeps
        // the original unchanged.
        if (file.bytes.size <= SHRINK_ABOVE_BYTES) return file
        val shrunk = shrink(file.bytes, MAX_SIDE, JPEG_QUALITY) ?: return file // best-effort; fall back to original
        // A name like "photo.png" becomes "photo.jpg", and a name without a dot keeps its whole
        // text as the base.
        val base = file.name.substringBeforeLast('.', file.name)
        return PickedFile("$base.jpg", "image/jpeg", shrunk)
    }

    private companion object {
        const val MAX_UPLOAD_BYTES = 25 * 1024 * 1024
        const val SHRINK_ABOVE_BYTES = 2 * 1024 * 1024
        const val MAX_SIDE = 2048
        const val JPEG_QUALITY = 85
        const val PERCENT = 100
    }
}
