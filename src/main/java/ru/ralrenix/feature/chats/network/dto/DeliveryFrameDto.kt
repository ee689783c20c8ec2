package ru.ralrenix.feature.chats.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A whole `delivery_messages` frame: the messages and, on an answer to a page request, the
 * history page block.
 */
@Serializable
data class DeliveryFrameDto(
    @SerialName("delivery_messages") val messages: List<MessageDto> = emptyList(),
    @SerialName("history_page") val page: HistoryPageDto? = null,
)
