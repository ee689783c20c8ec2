/*
 * Holds the serializable form of a reply marker, mapping the snake_case JSON keys to properties;
 * only type has a default, so decoding fails when any other key is absent.
 */
package ru.ralrenix.feature.chats.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Маркер ответа на сообщение.
 *
 * Все поля, кроме [type], обязательны.
 */
@Serializable
data class ReplyPayload(
    @SerialName("type") val type: String = TYPE,
    @SerialName("message") val message: String,
    @SerialName("guid") val guid: String,
    @SerialName("author_id") val authorId: Long,
    @SerialName("author_name") val authorName: String,
    @SerialName("dt") val dt: Long,
    @SerialName("reply_text") val replyText: String,
) {
    companion object {
        /**
         * Default for the type property, so callers can build a reply payload without passing a
         * type.
         */
        const val TYPE = "reply"
    }
}
