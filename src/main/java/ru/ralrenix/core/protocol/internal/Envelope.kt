package ru.ralrenix.core.protocol.internal

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Wire envelope representation.
 *
 * On the JSON wire every envelope is `{"<command-name>": {…params}}` — a
 * single-key object whose key is the command and whose value is the params
 * object. This class wraps that shape into a typed triple.
 *
 * `frame` retains the full source object so a frame carrying several
 * commands can be re-keyed onto `params` per resolved command without
 * losing the other fields.
 */
@Serializable(with = EnvelopeSerializer::class)
internal data class Envelope(
    val command: String,
    val params: JsonElement = JsonObject(emptyMap()),
    val frame: JsonObject = JsonObject(emptyMap()),
) {
    /** Re-keyed copy whose params are taken from the frame entry for [name], if any. */
    fun resolvedAs(name: String): Envelope =
        if (name == command) this else copy(command = name, params = frame[name] ?: params)

    companion object {
        // Test fixture whose frame holds params under the command key, the same shape
        // deserialization produces for a canonical single-key object.
        fun fake(index: Int = 0): Envelope = Envelope(
            command = "fake_command_$index",
            params = buildJsonObject {
                put("index", JsonPrimitive(index))
                put("hello", JsonPrimitive("world"))
            },
            frame = buildJsonObject {
                // With this entry equal to params, a frame lookup for the command agrees with
                // params; any other name misses the frame and falls back to params.
                put(
                    "fake_command_$index",
                    buildJsonObject {
                        put("index", JsonPrimitive(index))
                        put("hello", JsonPrimitive("world"))
                    },
                )
            },
        )
    }
}
