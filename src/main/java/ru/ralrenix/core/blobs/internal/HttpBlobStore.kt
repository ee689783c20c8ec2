/*
 * Uploads a byte array to a storage server in resumable chunks and reads stored files back over
 * HTTP. upload opens a session with open, sends slices with put starting from the offset the
 * server reports, then finishes with complete. Each of those three requests goes through call,
 * which requires HTTP 200 and decodes the JSON envelope. An ok=false envelope becomes a failure,
 * and upload stops at the first failed step. read turns a link into a path under the given origin
 * and fetches the raw bytes; apart from the JSON decoder, no state is shared between calls.
 */
package ru.ralrenix.core.blobs.internal

import kotlinx.serialization.json.Json
import ru.ralrenix.core.blobs.BlobStore
import ru.ralrenix.core.blobs.StoredBlob
import ru.ralrenix.core.blobs.internal.dto.UploadSessionDto
import ru.ralrenix.core.common.Log
import ru.ralrenix.core.network.HttpRequester
import ru.ralrenix.core.network.HttpTextResponse

/**
 * HTTP-бэкенд для [BlobStore]: тонкая обёртка над `/api/storage/uploads`.
 *
 * Содержимое режется на части; каждая успешная часть двигает смещение, и
 * заливка продолжает с него. Объект собирается на сервере после завершения.
 */
internal class HttpBlobStore(private val http: HttpRequester) : BlobStore {

    /**
     * ignoreUnknownKeys lets envelopes carry fields that UploadSessionDto does not declare without
     * failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    override suspend fun upload(
        origin: String,
        accessToken: String,
        name: String,
        contentType: String,
        bytes: ByteArray,
        onProgress: (done: Long, total: Long) -> Unit,
    ): Result<StoredBlob> {
        // Empty content fails before any request is made, so no server session is opened for it.
        if (bytes.isEmpty()) {
            return Result.failure(IllegalArgumentException("nothing to upload"))
        }
        val total = bytes.size.toLong()
        val session = open(origin, accessToken, name, contentType, total).getOrElse {
            return Result.failure(it)
        }
        val maxChunk = session.maxChunkSize

        // Starting at session.offset lets the server declare bytes it already holds; an offset of
        // 0 sends everything.
        var offset = session.offset
        while (offset < total) {
            // With no ceiling from the server, a 600000-byte file at offset 0 ends this slice at
            // 262144; the last slice is cut short at total.
            val end = minOf(offset + chunkSize(maxChunk), total)
            val slice = bytes.copyOfRange(offset.toInt(), end.toInt())
            val answer = put(origin, accessToken, session.uploadId, offset, slice).getOrElse {
                return Result.failure(it)
            }
            // Смещение из ответа берётся, только если оно продвинулось; иначе — конец отправленной части.
            offset = if (answer.offset > offset) answer.offset else end
            // Called once per accepted slice, after offset has moved forward, so progress never
            // goes backwards.
            onProgress(offset, total)
        }

        val completed = complete(origin, accessToken, session.uploadId).getOrElse {
            return Result.failure(it)
        }
        // Completion may leave id or url empty; the session values fill the gap, and the url
        // finally falls back to BLOB_PATH plus the id.
        val blobId = completed.blobId.ifEmpty { session.blobId }
        val url = completed.url.ifEmpty { session.url.ifEmpty { "$BLOB_PATH$blobId" } }
        return Result.success(
            StoredBlob(
                id = blobId,
                url = url,
                name = name,
                contentType = contentType,
                size = total,
            ),
        )
    }

    override suspend fun read(origin: String, accessToken: String, url: String): Result<ByteArray> {
        // runCatching covers both path building and the request, so a thrown error is logged and
        // returned instead of escaping.
        val response = runCatching {
            val path = path(url)
            http.getBytes("${origin.trimEnd('/')}$path", accessToken)
        }.getOrElse { error ->
            Log.e(TAG, "a stored file could not be read", error)
            return Result.failure(error)
        }
        // Only exactly 200 counts as success; any other status, including other 2xx codes, fails
        // with the status in the message.
        if (response.status != HTTP_OK) {
            Log.e(TAG, "a stored file came back with HTTP ${response.status}")
            return Result.failure(IllegalStateException("HTTP ${response.status}"))
        }
        return Result.success(response.body)
    }

    private suspend fun open(
        origin: String,
        token: String,
        name: String,
        type: String,
        size: Long,
    ): Result<UploadSessionDto> = call("upload session") {
        // The name passes through encodeHeaderValue, so names outside ASCII travel as percent
        // escapes in the header.
        http.post(
            url = "${origin.trimEnd('/')}$UPLOADS_PATH",
            bearerToken = token,
            headers = mapOf(
                HEADER_CONTENT_TYPE to type,
                HEADER_FILENAME to encodeHeaderValue(name),
                HEADER_SIZE to size.toString(),
            ),
        )
    }

    private suspend fun put(
        origin: String,
        token: String,
        uploadId: String,
        offset: Long,
        body: ByteArray,
    ): Result<UploadSessionDto> = call("chunk") {
        // The offset header tells the server where this slice starts within the whole object.
        http.putBytes(
            url = "${origin.trimEnd('/')}$UPLOADS_PATH/$uploadId",
            bearerToken = token,
            body = body,
            headers = mapOf(HEADER_OFFSET to offset.toString()),
        )
    }

    private suspend fun complete(
        origin: String,
        token: String,
        uploadId: String,
    ): Result<UploadSessionDto> = call("completion") {
        http.post(
            url = "${origin.trimEnd('/')}$UPLOADS_PATH/$uploadId$COMPLETE_SUFFIX",
            bearerToken = token,
        )
    }

    /**
     * Общий вызов сессии заливки: проверка статуса и разбор конверта. `ok:false`
     * приходит в теле при статусе 200, поэтому падать на кодах мало — ошибку
     * приходится достать из тела явно.
     */
    private suspend fun call(what: String, send: suspend () -> HttpTextResponse): Result<UploadSessionDto> {
        // Exceptions from send are logged with the step name and returned as a failure, so callers
        // see no throw.
        val response = runCatching { send() }
            .onFailure { error -> Log.e(TAG, "$what did not reach the server", error) }
            .getOrElse { return Result.failure(it) }
        if (response.status != HTTP_OK) {
            Log.e(TAG, "$what refused with HTTP ${response.status}")
            return Result.failure(IllegalStateException("HTTP ${response.status}"))
        }
        // A decode error and an ok=false envelope both end as failure; an empty or null error text
        // becomes "storage refused".
        return runCatching { json.decodeFromString(UploadSessionDto.serializer(), response.body) }
            .onFailure { error -> Log.e(TAG, "$what answered something we do not understand", error) }
            .mapCatching { dto ->
                if (dto.ok) dto else error(dto.error.orEmpty().ifEmpty { "storage refused" })
            }
    }

    /** Размер части в пределах потолка, взятого из ответа сервера; без потолка — размер по умолчанию. */
    private fun chunkSize(allowed: Long): Long =
        if (allowed <= 0) {
            DEFAULT_CHUNK
        } else {
            // For example, a ceiling of 10000 becomes 65536 and 5000000 becomes 1048576, while
            // 500000 is used as is.
            allowed.coerceIn(MIN_CHUNK, MAX_CHUNK)
        }

    /**
     * Путь для запроса к нашему origin: у абсолютной ссылки отбрасываются
     * схема и хост, относительная получает ведущий слеш.
     */
    private fun path(url: String): String = when {
        url.startsWith("http://") || url.startsWith("https://") ->
            "/" + url.substringAfter("://").substringAfter('/')
        url.startsWith("/") -> url
        else -> "/$url"
    }

    /**
     * Имя файла значением заголовка: буквы и цифры ASCII идут как есть,
     * остальные байты UTF-8 — в процентной записи.
     */
    private fun encodeHeaderValue(value: String): String = buildString {
        for (byte in value.encodeToByteArray()) {
            // Masking turns the signed byte into 0..255, which keeps both HEX lookups in range.
            val code = byte.toInt() and BYTE_MASK
            val ch = code.toChar()
            // The ASCII limit is needed because bytes from 0xC0 to 0xFF map to Latin-1 letters
            // that isLetterOrDigit accepts.
            if ((ch.isLetterOrDigit() && code < ASCII_LIMIT) || ch in UNRESERVED) {
                append(ch)
            } else {
                // For example, a space (code 32) becomes "%20": high nibble 2, low nibble 0.
                append('%').append(HEX[code shr HEX_SHIFT]).append(HEX[code and HEX_LOW])
            }
        }
    }

    private companion object {
        const val TAG = "Blobs"

        const val HTTP_OK = 200

        const val UPLOADS_PATH = "/api/storage/uploads"
        const val COMPLETE_SUFFIX = "/complete"
        const val BLOB_PATH = "/api/storage/blobs/"

        const val HEADER_CONTENT_TYPE = "Content-Type"
        const val HEADER_FILENAME = "X-Upload-Filename"
        const val HEADER_SIZE = "X-Upload-Size"
        const val HEADER_OFFSET = "X-Upload-Offset"

        /**
         * In bytes, these sizes are 262144, 65536 and 1048576.
         */
        const val DEFAULT_CHUNK = 256L * 1024L
        const val MIN_CHUNK = 64L * 1024L
        const val MAX_CHUNK = 1024L * 1024L

        const val ASCII_LIMIT = 128
        const val BYTE_MASK = 0xFF
        const val HEX_SHIFT = 4
        const val HEX_LOW = 0x0F
        const val HEX = "0123456789ABCDEF"

        /** Символы, пропускаемые без процентной записи помимо букв и цифр ASCII. */
        const val UNRESERVED = "-._~"
    }
}
