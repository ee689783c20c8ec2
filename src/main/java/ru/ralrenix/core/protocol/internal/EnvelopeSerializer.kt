package ru.ralrenix.core.protocol.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Custom serializer that maps the wire shape `{"<command>": params}` into a
 * typed [Envelope] without losing the inbound JSON.
 *
 * Internal: never visible in the public API.
 */
internal object EnvelopeSerializer : KSerializer<Envelope> {

    override val descriptor = buildClassSerialDescriptor("Envelope") {
        element<String>("command")
        element<JsonElement>("params")
    }

    override fun serialize(encoder: Encoder, value: Envelope) {
        val json = encoder as? JsonEncoder
            ?: throw SerializationException(
                "EnvelopeSerializer requires JsonEncoder; got ${encoder::class.simpleName}",
            )
        // Only command and params are written and frame is dropped, so {"command": "x", "data":
        // {…}} re-encodes as {"x": {…}}.
        json.encodeJsonElement(buildJsonObject { put(value.command, value.params) })
    }

    override fun deserialize(decoder: Decoder): Envelope {
        val json = decoder as? JsonDecoder
            ?: throw SerializationException(
                "EnvelopeSerializer requires JsonDecoder; got ${decoder::class.simpleName}",
            )
        // jsonObject throws IllegalArgumentException when the root element is not a JSON object.
        val obj = json.decodeJsonElement().jsonObject

        // Single-key object is the canonical shape — but be tolerant of the
        // alternative `{"command": "x", "data": {...}}` form too.
        if (obj.isEmpty()) throw SerializationException("Envelope must be a non-empty JSON object")

        // A string `command` field names the command explicitly; otherwise the
        // first key is the command. Params come from `data` when present,
        // else from the entry under the command name.
        val explicitCommand = (obj["command"] as? JsonPrimitive)?.takeIf { it.isString }?.content
        // first() cannot throw here because obj was checked non-empty; it takes the first key in
        // decoded order.
        val command = explicitCommand ?: obj.keys.first()
        // "data" takes precedence over the command entry; when neither exists, such as an explicit
        // command with no matching key, params become an empty object.
        val params = obj["data"] ?: obj[command] ?: JsonObject(emptyMap())
        return Envelope(
            command = command,
            params = params,
            frame = obj,
        )
    }
}
