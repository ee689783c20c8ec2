package ru.ralrenix.feature.chats.database.mapper

import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.chats.api.model.ChatKind
import ru.ralrenix.feature.chats.api.model.ChatSummary
import ru.ralrenix.feature.chats.database.ChatEntity
import ru.ralrenix.feature.chats.database.ChatRow

/**
 * The avatar hash and online flag are always null here, and the last message type comes from the
 * row, not the nested chat entity.
 */
internal fun ChatRow.toDomain(): ChatSummary =
    ChatSummary(
        key = ChatKey(chat.chatKey),
        kind = chat.kind.toChatKind(),
        title = chat.title,
        avatarHash = null,
        lastMessagePreview = chat.lastMessagePreview,
        lastMessageType = lastMessageType,
        lastMessageSortDt = chat.lastMessageSortDt,
        unreadCount = chat.unreadCount,
        muted = chat.muted,
        null,
    )

/**
 * A new chat starts with no last message, zero unread, unmuted and without a history gap. The kind is
 * stored as its enum name.
 */
internal fun newChatEntity(selfId: Long, key: ChatKey, title: String): ChatEntity {
    return ChatEntity(
        selfId = selfId,
        chatKey = key.raw,
        kind = key.kind.name,
        peerId = key.contactId,
        conferenceTag = key.conferenceTag,
        title = title,
        avatarUrl = null,
        lastMessageGuid = null,
        lastMessageSortDt = null,
        lastMessagePreview = null,
        unreadCount = 0,
        readWatermarkDt = null,
        readWatermarkGuid = null,
        topCursorDt = null,
        topCursorGuid = null,
        hasHistoryGap = false,
        muted = false,
    )
}

/**
 * Any stored kind other than "Conference", including unknown text, reads as Dm.
 */
private fun String.toChatKind(): ChatKind =
    when (this) {
        "Conference" -> ChatKind.Conference
        else -> ChatKind.Dm
    }
