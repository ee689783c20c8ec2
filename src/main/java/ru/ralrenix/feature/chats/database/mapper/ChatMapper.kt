package ru.ralrenix.feature.chats.database.mapper

import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.chats.api.model.ChatKind
import ru.ralrenix.feature.chats.api.model.ChatSummary
import ru.ralrenix.feature.chats.database.ChatEntity
import ru.ralrenix.feature.chats.database.ChatRow

/**
 * Avatar bytes are always null here, and the last message type comes from the row, not the nested
 * chat entity.
 */
internal fun ChatRow.toDomain(): ChatSummary =
    ChatSummary(
        chatKey = ChatKey(chat.chatKey),
        kind = chat.kind.toChatKind(),
        title = chat.title,
        avatarBytes = null,
        lastMessagePreview = chat.lastMessagePreview,
        lastMessageType = lastMessageType,
        lastMessageSortDt = chat.lastMessageSortDt,
        unreadCount = chat.unreadCount,
        muted = chat.muted,
        null,
        null,
    )

/**
 * A new chat starts with no last message, zero unread, unmuted and end not reached. The kind is
 * stored as its enum name.
 */
internal fun newChatEntity(selfId: Long, key: ChatKey, title: String): ChatEntity {
    return ChatEntity(
        selfUserId = selfId,
        chatKey = key.value,
        kind = key.kind.name,
        remoteUserId = key.contactId,
        conferenceSid = key.conferenceTag,
        title = title,
        avatarBytes = null,
        lastMessagePreview = null,
        lastMessageType = null,
        lastMessageSortDt = null,
        unreadCount = 0,
        lastReadGuid = null,
        lastReadTitle = null,
        lastUpdateSnapshot = null,
        lastSnapshotAuthorId = null,
        muted = false,
        isEndReached = false,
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
