/*
 * Converts messages between the stored entity and the domain model in both directions. Delivery
 * status is stored as its enum name, and reply fields are flattened into nullable columns on write
 * and rebuilt on read.
 */
package ru.ralrenix.feature.chats.database.mapper

import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.chats.api.model.ChatMessage
import ru.ralrenix.feature.chats.api.model.MessageDeliveryStatus
import ru.ralrenix.feature.chats.api.model.ReplyTarget
import ru.ralrenix.feature.chats.database.MessageEntity

internal fun MessageEntity.toDomain(): ChatMessage {
    val key = ChatKey(chatKey)
    // A reply exists only when replyText is set; a missing guid, author name, author id or date
    // falls back to empty text or zero.
    val reply =
        replyText?.let {
            ReplyTarget(
                guid = replyGuid.orEmpty(),
                authorId = replyAuthorId ?: 0L,
                authorName = replyAuthorName.orEmpty(),
                text = it,
                dt = replyDt ?: 0L,
            )
        }
    return ChatMessage(
        guid = guid,
        chatKey = key,
        authorId = authorId,
        authorName = authorName,
        type = type,
        deliveryStatus = deliveryStatus.toDeliveryStatus(),
        isEdited = isEdited,
        sortDt = sortDt,
        dt = dt,
        serverSeen = serverSeen,
        body = body,
        null,
        replyTo = reply,
    )
}

/**
 * The result always has a null outbox state and error, and zero outbox attempts.
 */
internal fun ChatMessage.toEntity(selfId: Long): MessageEntity =
    MessageEntity(
        selfId = selfId,
        guid = guid,
        chatKey = chatKey.raw,
        authorId = authorId,
        authorName = authorName,
        type = type,
        deliveryStatus = deliveryStatus.name,
        isEdited = isEdited,
        sortDt = sortDt,
        dt = dt,
        serverSeen = serverSeen,
        body = body,
        replyGuid = replyTo?.guid,
        replyAuthorId = replyTo?.authorId,
        replyAuthorName = replyTo?.authorName,
        replyText = replyTo?.text,
        replyDt = replyTo?.dt,
        outboxState = null,
        outboxAttempts = 0,
        outboxError = null,
    )

/**
 * Names match exactly, case included, and any string with no matching entry becomes Pending
 * instead of failing.
 */
private fun String.toDeliveryStatus(): MessageDeliveryStatus =
    MessageDeliveryStatus.entries.find { it.name == this } ?: MessageDeliveryStatus.Pending
