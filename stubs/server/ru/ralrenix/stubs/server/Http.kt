// Part of the replacement of the app's server (see StubServer.kt): its HTTP endpoints.
package ru.ralrenix.stubs.server

import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.receive
import io.ktor.server.request.receiveText
import io.ktor.server.response.header
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import kotlinx.serialization.json.JsonObject
import java.io.ByteArrayOutputStream
import java.net.URLDecoder

/** Uploaded blobs and the recordings archive, served over HTTP. */
internal class Storage(private val recordings: List<JsonObject>) {
    private class Upload(val ownerId: Long, val name: String, val contentType: String, val size: Long) {
        val data = ByteArrayOutputStream()
    }

    class Blob(val contentType: String, val bytes: ByteArray)

    private val uploads = mutableMapOf<String, Upload>()
    private val blobs = mutableMapOf<String, Blob>()

    fun open(user: User, name: String, contentType: String, size: Long): JsonObject {
        if (size <= 0 || size > MAX_OBJECT) return refusal("size must be 1..$MAX_OBJECT bytes")
        val id = randomHex()
        uploads[id] = Upload(user.id, name, contentType, size)
        return session(id, offset = 0)
    }

    fun chunk(user: User, id: String, offset: Long, body: ByteArray): JsonObject {
        val upload = uploads[id]?.takeIf { it.ownerId == user.id } ?: return refusal("no such upload")
        val received = upload.data.size().toLong()
        if (offset != received) return refusal("offset $offset, expected $received")
        if (body.size > MAX_CHUNK || received + body.size > upload.size) return refusal("chunk too large")
        upload.data.write(body)
        return session(id, offset = upload.data.size().toLong())
    }

    fun complete(user: User, id: String): JsonObject {
        val upload = uploads[id]?.takeIf { it.ownerId == user.id } ?: return refusal("no such upload")
        if (upload.data.size().toLong() != upload.size) return refusal("upload incomplete")
        uploads.remove(id)
        val blobId = randomHex()
        blobs[blobId] = Blob(upload.contentType, upload.data.toByteArray())
        return session(id, offset = upload.size, blobId = blobId)
    }

    fun blob(id: String): Blob? = blobs[id]

    fun recordingsOf(userId: Long): JsonObject = jsonOf(
        "ok" to true,
        "recordings" to recordings.filter { it.long("owner") == userId }.map { rec ->
            val files = rec["files"].arr().mapIndexed { i, file ->
                JsonObject(file.obj() + jsonOf("url" to "$RECORDINGS/${rec.str("id")}/files/$i"))
            }
            JsonObject(rec - "owner" + ("files" to files.toJson()))
        },
    )

    /** Content type and size of file [index] of [userId]'s recording [id]. */
    fun recordingFile(userId: Long, id: String, index: Int): Pair<String, Long>? {
        val rec = recordings.firstOrNull { it.long("owner") == userId && it.str("id") == id } ?: return null
        val file = rec["files"].arr().getOrNull(index)?.obj() ?: return null
        return file.str("content_type") to file.long("size")
    }

    private fun session(id: String, offset: Long, blobId: String = "") = jsonOf(
        "ok" to true,
        "upload_id" to id,
        "blob_id" to blobId,
        "url" to if (blobId.isEmpty()) "" else "$BLOBS/$blobId",
        "offset" to offset,
        "max_chunk_size" to MAX_CHUNK,
        "max_object_size" to MAX_OBJECT,
    )

    private fun refusal(error: String) = jsonOf("ok" to false, "error" to error)

    companion object {
        const val RECORDINGS = "/api/v1.0/recordings"
        const val BLOBS = "/api/storage/blobs"
        const val MAX_CHUNK = 256L * 1024
        const val MAX_OBJECT = 25L * 1024 * 1024

        /** The server keeps no media: a recording file's bytes are made from its place, the same every time. */
        fun fileBytes(id: String, index: Int, from: Long, to: Long): ByteArray {
            val seed = id.hashCode() * 31 + index
            return ByteArray((to - from + 1).toInt()) { ((from + it) * 131 + seed).toInt().toByte() }
        }
    }
}

internal fun Route.httpRoutes(hub: Hub) {
    fun ApplicationCall.user(): User? = request.headers[HttpHeaders.Authorization]
        ?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() }
        ?.let { token -> hub.locked { hub.auth.userOf(token) } }

    suspend fun ApplicationCall.json(body: JsonObject, status: HttpStatusCode = HttpStatusCode.OK) =
        respondText(body.toString(), ContentType.Application.Json, status)

    suspend fun ApplicationCall.unauthorized() =
        json(jsonOf("ok" to false, "error" to "unauthorized"), HttpStatusCode.Unauthorized)

    post("/api/v1.0") {
        if ("auth_refresh" !in call.request.queryParameters) return@post call.respondText("", status = HttpStatusCode.NotFound)
        val body = runCatching { json.parseToJsonElement(call.receiveText()).obj() }.getOrDefault(JsonObject(emptyMap()))
        val reply = hub.locked { hub.auth.refresh(body) }
        call.json(reply, if (reply.int("result") == 200) HttpStatusCode.OK else HttpStatusCode.Unauthorized)
    }
    post("/api/storage/uploads") {
        val user = call.user() ?: return@post call.unauthorized()
        val headers = call.request.headers
        val name = URLDecoder.decode(headers["X-Upload-Filename"].orEmpty(), Charsets.UTF_8)
        val type = headers[HttpHeaders.ContentType] ?: ContentType.Application.OctetStream.toString()
        val size = headers["X-Upload-Size"]?.toLongOrNull() ?: 0L
        call.json(hub.locked { hub.storage.open(user, name, type, size) })
    }
    put("/api/storage/uploads/{id}") {
        val user = call.user() ?: return@put call.unauthorized()
        val offset = call.request.headers["X-Upload-Offset"]?.toLongOrNull() ?: -1L
        val body = call.receive<ByteArray>()
        call.json(hub.locked { hub.storage.chunk(user, call.parameters["id"].orEmpty(), offset, body) })
    }
    post("/api/storage/uploads/{id}/complete") {
        val user = call.user() ?: return@post call.unauthorized()
        call.json(hub.locked { hub.storage.complete(user, call.parameters["id"].orEmpty()) })
    }
    get("${Storage.BLOBS}/{id}") {
        call.user() ?: return@get call.unauthorized()
        val blob = hub.locked { hub.storage.blob(call.parameters["id"].orEmpty()) }
            ?: return@get call.respondText("", status = HttpStatusCode.NotFound)
        call.respondBytes(blob.bytes, ContentType.parse(blob.contentType))
    }
    get(Storage.RECORDINGS) {
        val user = call.user() ?: return@get call.unauthorized()
        call.json(hub.locked { hub.storage.recordingsOf(user.id) })
    }
    get("${Storage.RECORDINGS}/{id}/files/{index}") {
        val user = call.user() ?: return@get call.unauthorized()
        val id = call.parameters["id"].orEmpty()
        val index = call.parameters["index"]?.toIntOrNull() ?: -1
        val (type, size) = hub.locked { hub.storage.recordingFile(user.id, id, index) }
            ?: return@get call.respondText("", status = HttpStatusCode.NotFound)
        call.response.header(HttpHeaders.AcceptRanges, "bytes")
        val asked = call.request.headers[HttpHeaders.Range]
        if (asked == null) return@get call.respondBytes(Storage.fileBytes(id, index, 0, size - 1), ContentType.parse(type))
        // One range of the form bytes=a-b, bytes=a- or bytes=-n.
        val (a, b) = asked.removePrefix("bytes=").substringBefore(',').trim().split('-', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        val from = if (a.isEmpty()) size - (b.toLongOrNull() ?: 0L) else a.toLongOrNull() ?: -1L
        val to = if (a.isEmpty() || b.isEmpty()) size - 1 else minOf(b.toLongOrNull() ?: -1L, size - 1)
        if (!asked.startsWith("bytes=") || from < 0 || from > to) {
            call.response.header(HttpHeaders.ContentRange, "bytes */$size")
            return@get call.respondText("", status = HttpStatusCode.RequestedRangeNotSatisfiable)
        }
        call.response.header(HttpHeaders.ContentRange, "bytes $from-$to/$size")
        call.respondBytes(Storage.fileBytes(id, index, from, to), ContentType.parse(type), HttpStatusCode.PartialContent)
    }
}
