package ru.ralrenix.feature.chats.network.mapper

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

private const val PAYLOAD_TYPE = "type"

private const val REACTION_TYPE = "vg.reaction.v1"

private const val REPLY_TYPE = "reply"

private const val PAYLOAD_MESSAGE = "message"

private const val PAYLOAD_ACTIVE = "active"

private const val PAYLOAD_TARGET_GUID = "target_guid"

private const val PAYLOAD_REACTION = "reaction"

private const val PAYLOAD_ACTION = "action"

private const val ACTION_REMOVE = "remove"

private const val PAYLOAD_GUID = "guid"

private const val PAYLOAD_REPLY_TEXT = "reply_text"

private const val PAYLOAD_AUTHOR_ID = "author_id"

private const val PAYLOAD_AUTHOR_NAME = "author_name"

private const val PAYLOAD_DT = "dt"

/**
 * Распаковывает текст сообщения в тип, тело, цель и автора.
 */
class MessageTextParser(private val json: Json = DEFAULT_JSON) {

    /** Тип JSON-обёртки, либо null, если сообщение обычное. */
    fun payloadType(text: String): String? {
        val obj = parseObject(text) ?: return null
        // jsonPrimitive throws for an object or array value, so such a "type" reads as null
        // instead of failing.
        return obj[PAYLOAD_TYPE]?.let { runCatching { it.jsonPrimitive.content }.getOrNull() }
    }

    /** `true`, если текст — JSON-объект без поля `message`. */
    fun isMachinePayload(text: String): Boolean {
        val obj = parseObject(text) ?: return false
        // Reply and reaction payloads also count as machine payloads when they lack "message".
        return obj[PAYLOAD_MESSAGE] == null
    }

    /** Тело для отображения; исходный текст возвращается, если тела нет. */
    fun body(text: String): String {
        val obj = parseObject(text) ?: return text
        val message = obj[PAYLOAD_MESSAGE] ?: return text
        // A "message" that is an object or array falls back to the raw text.
        return runCatching { message.jsonPrimitive.content }.getOrDefault(text)
    }

    /** Флаг активности набора; для не-JSON тела — `true`. */
    fun isTypingActive(text: String): Boolean {
        val obj = parseObject(text) ?: return true
        val active = obj[PAYLOAD_ACTIVE] ?: return true
        // toBooleanStrict accepts only "true" or "false"; any other value keeps typing active.
        return runCatching { active.jsonPrimitive.content.toBooleanStrict() }.getOrDefault(true)
    }

    /** Разбирает реакцию `vg.reaction.v1`; `null`, если текст не событие реакции. */
    fun reactionEvent(text: String): ParsedReaction? {
        val obj = parseObject(text) ?: return null
        val type = runCatching { obj[PAYLOAD_TYPE]?.jsonPrimitive?.content }.getOrNull()
        // Only the exact vg.reaction.v1 type matches; any other type string returns null.
        if (type != REACTION_TYPE) return null
        val target = runCatching { obj[PAYLOAD_TARGET_GUID]?.jsonPrimitive?.content }.getOrNull() ?: ""
        val emoji = runCatching { obj[PAYLOAD_REACTION]?.jsonPrimitive?.content }.getOrNull() ?: ""
        // Both fields are required, and an empty string counts as missing.
        if (target.isEmpty() || emoji.isEmpty()) return null
        val action = runCatching { obj[PAYLOAD_ACTION]?.jsonPrimitive?.content }.getOrNull()
        // A missing or unknown action means the reaction is added.
        return ParsedReaction(targetGuid = target, emoji = emoji, isRemoval = action == ACTION_REMOVE)
    }

    /** Цель ответа; использует автора, если он есть в полезной нагрузке.
     *  Возвращает `null`, если текст не ответ или не содержит ни идентификатора, ни текста. */
    fun replyTarget(text: String): ParsedReply? {
        val obj = parseObject(text) ?: return null
        val type = runCatching { obj[PAYLOAD_TYPE]?.jsonPrimitive?.content }.getOrNull()
        if (type != REPLY_TYPE) return null
        val guid = runCatching { obj[PAYLOAD_GUID]?.jsonPrimitive?.content }.getOrNull() ?: ""
        val quoted = runCatching { obj[PAYLOAD_REPLY_TEXT]?.jsonPrimitive?.content }.getOrNull() ?: ""
        // Either the guid or the quoted text alone is enough to keep the reply.
        if (guid.isEmpty() && quoted.isEmpty()) return null

        // author_id may be a JSON number or a string-encoded number; a
        // non-numeric author_id yields 0 instead of discarding the reply.
        val authorId = runCatching { obj[PAYLOAD_AUTHOR_ID]?.jsonPrimitive?.content?.toLong() }.getOrNull() ?: 0L
        val authorName = runCatching { obj[PAYLOAD_AUTHOR_NAME]?.jsonPrimitive?.content }.getOrNull() ?: ""
        // Снимаем JSON-обёртку у цитируемого тела, иначе в цитате покажется сырой JSON.
        val text = body(quoted)
        // dt — отметка времени цитаты (0, если не задана).
        val dt = runCatching { obj[PAYLOAD_DT]?.jsonPrimitive?.content?.toLong() }.getOrNull() ?: 0L
        return ParsedReply(guid = guid, authorId = authorId, authorName = authorName, text = text, dt = dt)
    }

    private fun parseObject(text: String): JsonObject? {
        // Leading whitespace is tolerated; the prefix check skips parsing plain text, and arrays
        // or scalars fail jsonObject and give null.
        val trimmed = text.trimStart()
        return if (!trimmed.startsWith("{")) null
        else runCatching { json.parseToJsonElement(trimmed).jsonObject }.getOrNull()
    }

    private companion object {
        val DEFAULT_JSON = Json { ignoreUnknownKeys = true }
    }
}
