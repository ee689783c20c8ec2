/*
 * Decodes the items array of mute entries, and a payload without that key yields an empty list.
 */
package ru.ralrenix.feature.chats.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ChatMuteListDto(
    val items: List<ChatMuteDto> = emptyList(),
)
