/*
 * Defines a serializable data class whose fields map to snake_case JSON keys through SerialName,
 * with every field nullable and defaulting to null so callers set only the ones they need.
 */
package ru.ralrenix.feature.chats.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields without SerialName, such as limit, use the Kotlin property name as their JSON key.
 */
@Serializable
data class LoadMessagesDto(
    @SerialName("latest_per_chat")
    val latestPerChat: Int? = null,

    @SerialName("from_dt")
    val fromDt: Long? = null,
    @SerialName("contact_id")
    val contactId: Long? = null,
    @SerialName("conference_tag")
    val conferenceTag: String? = null,
    @SerialName("before_dt")
    val beforeDt: Long? = null,
    @SerialName("before_guid")
    val beforeGuid: String? = null,
    val limit: Int? = null,
    @SerialName("request_id")
    val requestId: String? = null,
)
