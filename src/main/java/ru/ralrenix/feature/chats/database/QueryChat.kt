/*
 * Reads at most one ChatEntity for a selfId and chatKey through SQL supplied by the caller. The
 * SQL must take selfId at placeholder 1 and chatKey at placeholder 2. Its result must hold all
 * seventeen chat columns by name, because each is looked up before the first step and a missing
 * one throws. Only the first row is turned into an entity, further rows are ignored, and no row
 * gives null. The statement is closed on every path, including a throw.
 */
package ru.ralrenix.feature.chats.database

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

/**
 * Suspends only as its signature allows. The work runs on the given connection, and the caller
 * owns that connection and any transaction around it.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
internal suspend fun queryChat(
    connection: SQLiteConnection,
    sql: String,
    selfId: Long,
    chatKey: String,
): ChatEntity? {
    // Everything after prepare sits inside try, so the finally block closes the statement even
    // when a bind or a column lookup throws.
    val _stmt = connection.prepare(sql)
    try {
        // Bind positions are one-based: selfId goes to 1 and chatKey to 2.
        var _argIndex = 1
        _stmt.bindLong(_argIndex, selfId)
        _argIndex = 2
        _stmt.bindText(_argIndex, chatKey)
        // Indexes are found by column name, so the order of columns in the SELECT does not matter
        // and extra columns are ignored.
        val _columnIndexOfSelfId = getColumnIndexOrThrow(_stmt, "self_id")
        val _columnIndexOfChatKey = getColumnIndexOrThrow(_stmt, "chat_key")
        val _columnIndexOfKind = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfPeerId = getColumnIndexOrThrow(_stmt, "peer_id")
        val _columnIndexOfConferenceTag = getColumnIndexOrThrow(_stmt, "conference_tag")
        val _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfAvatarUrl = getColumnIndexOrThrow(_stmt, "avatar_url")
        val _columnIndexOfLastMessageGuid = getColumnIndexOrThrow(_stmt, "last_message_guid")
        val _columnIndexOfLastMessageSortDt = getColumnIndexOrThrow(_stmt, "last_message_sort_dt")
        val _columnIndexOfLastMessagePreview = getColumnIndexOrThrow(_stmt, "last_message_preview")
        val _columnIndexOfUnreadCount = getColumnIndexOrThrow(_stmt, "unread_count")
        val _columnIndexOfReadWatermarkDt = getColumnIndexOrThrow(_stmt, "read_watermark_dt")
        val _columnIndexOfReadWatermarkGuid = getColumnIndexOrThrow(_stmt, "read_watermark_guid")
        val _columnIndexOfTopCursorDt = getColumnIndexOrThrow(_stmt, "top_cursor_dt")
        val _columnIndexOfTopCursorGuid = getColumnIndexOrThrow(_stmt, "top_cursor_guid")
        val _columnIndexOfHasHistoryGap = getColumnIndexOrThrow(_stmt, "has_history_gap")
        val _columnIndexOfMuted = getColumnIndexOrThrow(_stmt, "muted")
        // step returns true when it moves onto a row. It is called only once, so only the first
        // match is read.
        return if (_stmt.step()) {
            val _tmpSelfId: Long
            _tmpSelfId = _stmt.getLong(_columnIndexOfSelfId)
            val _tmpChatKey: String
            _tmpChatKey = _stmt.getText(_columnIndexOfChatKey)
            val _tmpKind: String
            _tmpKind = _stmt.getText(_columnIndexOfKind)
            // Nullable columns are tested with isNull before reading, so a NULL stays null instead
            // of coming back as 0 or empty text.
            val _tmpPeerId: Long?
            if (_stmt.isNull(_columnIndexOfPeerId)) {
                _tmpPeerId = null
            } else {
                _tmpPeerId = _stmt.getLong(_columnIndexOfPeerId)
            }
            val _tmpConferenceTag: String?
            if (_stmt.isNull(_columnIndexOfConferenceTag)) {
                _tmpConferenceTag = null
            } else {
                _tmpConferenceTag = _stmt.getText(_columnIndexOfConferenceTag)
            }
            val _tmpTitle: String
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
            val _tmpAvatarUrl: String?
            if (_stmt.isNull(_columnIndexOfAvatarUrl)) {
                _tmpAvatarUrl = null
            } else {
                _tmpAvatarUrl = _stmt.getText(_columnIndexOfAvatarUrl)
            }
            val _tmpLastMessageGuid: String?
            if (_stmt.isNull(_columnIndexOfLastMessageGuid)) {
                _tmpLastMessageGuid = null
            } else {
                _tmpLastMessageGuid = _stmt.getText(_columnIndexOfLastMessageGuid)
            }
            val _tmpLastMessageSortDt: Long?
            if (_stmt.isNull(_columnIndexOfLastMessageSortDt)) {
                _tmpLastMessageSortDt = null
            } else {
                _tmpLastMessageSortDt = _stmt.getLong(_columnIndexOfLastMessageSortDt)
            }
            val _tmpLastMessagePreview: String?
            if (_stmt.isNull(_columnIndexOfLastMessagePreview)) {
                _tmpLastMessagePreview = null
            } else {
                _tmpLastMessagePreview = _stmt.getText(_columnIndexOfLastMessagePreview)
            }
            val _tmpUnreadCount: Int
            // The stored integer is read as Long and narrowed with toInt, which keeps the low 32
            // bits; for example 12 stays 12.
            _tmpUnreadCount = _stmt.getLong(_columnIndexOfUnreadCount).toInt()
            val _tmpReadWatermarkDt: Long?
            if (_stmt.isNull(_columnIndexOfReadWatermarkDt)) {
                _tmpReadWatermarkDt = null
            } else {
                _tmpReadWatermarkDt = _stmt.getLong(_columnIndexOfReadWatermarkDt)
            }
            val _tmpReadWatermarkGuid: String?
            if (_stmt.isNull(_columnIndexOfReadWatermarkGuid)) {
                _tmpReadWatermarkGuid = null
            } else {
                _tmpReadWatermarkGuid = _stmt.getText(_columnIndexOfReadWatermarkGuid)
            }
            val _tmpTopCursorDt: Long?
            if (_stmt.isNull(_columnIndexOfTopCursorDt)) {
                _tmpTopCursorDt = null
            } else {
                _tmpTopCursorDt = _stmt.getLong(_columnIndexOfTopCursorDt)
            }
            val _tmpTopCursorGuid: String?
            if (_stmt.isNull(_columnIndexOfTopCursorGuid)) {
                _tmpTopCursorGuid = null
            } else {
                _tmpTopCursorGuid = _stmt.getText(_columnIndexOfTopCursorGuid)
            }
            // Any nonzero value counts as true, so 1 or 2 gives true and 0 gives false, which
            // matches the 1 and 0 the insert adapter writes.
            val _tmpHasHistoryGap: Boolean
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfHasHistoryGap).toInt()
            _tmpHasHistoryGap = _tmp != 0
            val _tmpMuted: Boolean
            val _tmp_1: Int
            _tmp_1 = _stmt.getLong(_columnIndexOfMuted).toInt()
            _tmpMuted = _tmp_1 != 0
            // The entity is built with named arguments from the locals, so column order plays no
            // part here.
            ChatEntity(
                selfId = _tmpSelfId,
                chatKey = _tmpChatKey,
                kind = _tmpKind,
                peerId = _tmpPeerId,
                conferenceTag = _tmpConferenceTag,
                title = _tmpTitle,
                avatarUrl = _tmpAvatarUrl,
                lastMessageGuid = _tmpLastMessageGuid,
                lastMessageSortDt = _tmpLastMessageSortDt,
                lastMessagePreview = _tmpLastMessagePreview,
                unreadCount = _tmpUnreadCount,
                readWatermarkDt = _tmpReadWatermarkDt,
                readWatermarkGuid = _tmpReadWatermarkGuid,
                topCursorDt = _tmpTopCursorDt,
                topCursorGuid = _tmpTopCursorGuid,
                hasHistoryGap = _tmpHasHistoryGap,
                muted = _tmpMuted,
            )
        } else {
            // No row for this selfId and chatKey, so the caller gets null instead of an exception.
            null
        }
    } finally {
        // Runs after the return value has been built, so the entity never depends on an open
        // statement.
        _stmt.close()
    }
}
