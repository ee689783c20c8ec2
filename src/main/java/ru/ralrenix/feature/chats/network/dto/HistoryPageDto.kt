package ru.ralrenix.feature.chats.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The history page block of a `delivery_messages` frame; an empty chatKey or requestId means none.
 */
@Serializable
data class HistoryPageDto(
    @SerialName("chat_key") val chatKey: String = "",
    @SerialName("request_id") val requestId: String = "",
    val count: Int = 0,
    @SerialName("total_count") val totalCount: Int = 0,
    @SerialName("has_more") val hasMore: Boolean = false,
)
