package ru.ralrenix.feature.chats.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * `chat_mute_update` in both directions: the device sends the target and flag; the server's push
 * adds the result (1 = applied) and the chat key.
 */
@Serializable
data class ChatMuteUpdateDto(
    @SerialName("target_type") val targetType: String = "",
    @SerialName("target_key") val targetKey: String = "",
    val muted: Boolean = false,
    @SerialName("request_id") val requestId: String? = null,
    val result: Int = 0,
    @SerialName("chat_key") val chatKey: String = "",
)
