/*
 * Immutable chat message record. As a data class it gets equals, hashCode and copy over every
 * constructor field, so two messages differing in any one field are distinct values.
 */
package ru.ralrenix.feature.chats.database

data class MessageEntity(
    val selfId: Long,
    val guid: String,
    val chatKey: String,
    val authorId: Long,
    val authorName: String,
    val type: Int,
    val deliveryStatus: String,
    val isEdited: Boolean,
    /** timestamp used for sorting */
    val sortDt: Long,
    val dt: Long,
    val serverSeen: Boolean,
    val body: String,
    val replyGuid: String? = null,
    val replyAuthorId: Long? = null,
    val replyAuthorName: String? = null,
    val replyText: String? = null,
    val replyDt: Long? = null,
    val outboxState: String?,
    val outboxAttempts: Int,
    val outboxError: String?,
)
