/*
 * Turns a value into the UTF-8 bytes of its JSON text, and back, using the given serializer and
 * Json.
 */
package ru.ralrenix.system.storage.internal.codec

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/** Кодек на `kotlinx.serialization` JSON: значение ⇄ UTF-8 байты JSON-строки. */
class PlainValueCodec<T>(
    private val serializer: KSerializer<T>,
    private val json: Json,
) : ValueCodec<T> {

    override suspend fun encode(value: T): ByteArray = json.encodeToString(serializer, value).encodeToByteArray()

    /**
     * Malformed JSON or a type mismatch makes decodeFromString throw.
     */
    override suspend fun decode(bytes: ByteArray): T = json.decodeFromString(serializer, bytes.decodeToString())
}
