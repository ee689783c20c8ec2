package ru.ralrenix.core.blobs

import ru.ralrenix.core.blobs.internal.HttpBlobStore
import ru.ralrenix.core.network.HttpRequester

/**
 * Uploads and downloads raw bytes.
 *
 * `origin` is the server's origin, e.g. `https://server.example`.
 */
interface BlobStore {
    /** Upload [bytes] under [name] with [contentType]; [onProgress] reports upload progress. */
    suspend fun upload(
        origin: String,
        accessToken: String,
        name: String,
        contentType: String,
        bytes: ByteArray,
        onProgress: (uploaded: Long, total: Long) -> Unit = { _, _ -> },
    ): Result<StoredBlob>

    /** Download the blob at [url]. */
    suspend fun read(
        origin: String,
        accessToken: String,
        url: String,
    ): Result<ByteArray>

    companion object {
        // Each call builds a new HttpBlobStore over the given requester, so callers depend on the
        // interface, never the internal class.
        fun newInstance(http: HttpRequester): BlobStore = HttpBlobStore(http)
    }
}
