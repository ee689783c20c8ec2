// Part of the replacement of the app's server (see StubServer.kt): JSON, ids and the client socket.
package ru.ralrenix.stubs.server

import kotlinx.coroutines.channels.Channel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull
import java.security.SecureRandom

internal val json = Json { ignoreUnknownKeys = true; isLenient = true }

private val random = SecureRandom()

/** Random lowercase hex of [bytes] bytes: tokens, keys, ids. */
internal fun randomHex(bytes: Int = 16): String =
    ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }

/** A random positive 32-bit value (SSRCs). */
internal fun randomSsrc(): Long = (random.nextInt().toLong() and 0x7fffffffL).coerceAtLeast(1L)

internal fun nowSeconds(): Long = System.currentTimeMillis() / 1000

/** One websocket of one client. Everything sent goes through [out], in order. */
internal class Conn(val id: Long, private val out: Channel<String>, val drop: () -> Unit) {
    var user: User? = null
    var instanceId: String = ""
    /** What the client holds: avatar hash per user id, as last told or sent. */
    val avatarHashes = mutableMapOf<Long, String>()

    fun send(command: String, payload: JsonElement) {
        out.trySend(JsonObject(mapOf(command to payload)).toString())
    }

    fun sendFrame(frame: JsonObject) {
        out.trySend(frame.toString())
    }
}

/** A JSON object of the non-null pairs. */
internal fun jsonOf(vararg pairs: Pair<String, Any?>): JsonObject =
    JsonObject(pairs.filter { it.second != null }.associate { (k, v) -> k to v.toJson() })

internal fun Any?.toJson(): JsonElement = when (this) {
    null -> JsonNull
    is JsonElement -> this
    is String -> JsonPrimitive(this)
    is Number -> JsonPrimitive(this)
    is Boolean -> JsonPrimitive(this)
    is Iterable<*> -> JsonArray(map { it.toJson() })
    is Map<*, *> -> JsonObject(entries.associate { it.key.toString() to it.value.toJson() })
    else -> error("no JSON form for $this")
}

internal fun JsonElement?.obj(): JsonObject = this as? JsonObject ?: JsonObject(emptyMap())

internal fun JsonElement?.arr(): List<JsonElement> = this as? JsonArray ?: emptyList()

internal fun JsonObject.str(key: String): String = (this[key] as? JsonPrimitive)?.contentOrNull.orEmpty()

internal fun JsonObject.long(key: String): Long = (this[key] as? JsonPrimitive)?.longOrNull ?: 0L

internal fun JsonObject.int(key: String): Int = long(key).toInt()

internal fun JsonObject.bool(key: String): Boolean = (this[key] as? JsonPrimitive)?.booleanOrNull ?: false

/** Null when the key is absent or JSON null. */
internal fun JsonObject.strOrNull(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
