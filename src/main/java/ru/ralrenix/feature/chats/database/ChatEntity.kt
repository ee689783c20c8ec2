/*
 * Holds one stored chat of an account, keyed by selfId and chatKey, with its display data, a
 * last-message preview, unread state tracked by a read watermark, a paging cursor, and gap and
 * mute flags.
 */
package ru.ralrenix.feature.chats.database

data class ChatEntity(
    val selfId: Long,
    val chatKey: String,
    val kind: String,
    val peerId: Long?,
    val conferenceTag: String?,
    val title: String,
    val avatarUrl: String?,
    val lastMessageGuid: String?,
    val lastMessageSortDt: Long?,
    val lastMessagePreview: String?,
    val unreadCount: Int,
    val readWatermarkDt: Long?,
    val readWatermarkGuid: String?,
    val topCursorDt: Long?,
    val topCursorGuid: String?,
    val hasHistoryGap: Boolean,
    val muted: Boolean,
)
