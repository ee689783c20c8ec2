/*
 * Maps one mute entry's snake_case JSON keys onto properties, and each property becomes an empty
 * string when its key is absent.
 */
package ru.ralrenix.feature.chats.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatMuteDto(
    @SerialName("target_type") val targetType: String = "",
    @SerialName("target_key") val targetKey: String = "",
    @SerialName("chat_key") val chatKey: String = "",
)
