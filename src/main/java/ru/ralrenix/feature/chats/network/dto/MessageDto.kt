/*
 * Holds one chat message record for kotlinx.serialization, mapping snake_case keys such as
 * author_id onto camelCase properties.
 */
package ru.ralrenix.feature.chats.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing any key still decodes; an absent id reads as
 * 0 and an absent string as empty, indistinguishable from those values sent explicitly.
 */
@Serializable
data class MessageDto(
    val guid: String = "",
    val dt: Long = 0,
    val type: Int = 0,
    @SerialName("author_id") val authorId: Long = 0,
    @SerialName("author_name") val authorName: String = "",
    @SerialName("sender_id") val senderId: Long = 0,
    @SerialName("sender_name") val senderName: String = "",
    @SerialName("subscriber_id") val subscriberId: Long = 0,
    @SerialName("subscriber_name") val subscriberName: String = "",
    @SerialName("conference_tag") val conferenceTag: String = "",
    @SerialName("conference_name") val conferenceName: String = "",
    val status: Int = 0,
    val text: String = "",
    val preview: String = "",
    val url: String = "",
    /** DM recipient of an outgoing message; 0 for conference chats. */
    @SerialName("contact_id") val contactId: Long = 0,
)
