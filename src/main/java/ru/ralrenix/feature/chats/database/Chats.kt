/*
 * Runs a caller-supplied chat query for one self id and turns each result row into a ChatRow,
 * which wraps a ChatEntity plus the nullable last message type. Columns are looked up by name
 * once, before any row is read. Each row is then read with null checks for optional columns, and
 * integer flags are converted to booleans. The prepared statement is closed in a finally block
 * whether mapping succeeds or throws.
 */
package ru.ralrenix.feature.chats.database

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

/**
 * The sql must take selfId as its first parameter and return all eighteen named columns. Rows are
 * returned in the order the statement yields them.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal fun chats(connection: SQLiteConnection, sql: String, selfId: Long): List<ChatRow> {
  val stmt = connection.prepare(sql)
  try {
    var _argIndex = 1
    stmt.bindLong(_argIndex, selfId)
    // Each index is looked up by column name, so the query may list or alias columns in any order.
    // A missing name throws before any row is read.
    val _columnIndexOfSelfId: Int = getColumnIndexOrThrow(stmt, "self_id")
    val _columnIndexOfChatKey: Int = getColumnIndexOrThrow(stmt, "chat_key")
    val _columnIndexOfKind: Int = getColumnIndexOrThrow(stmt, "kind")
    val _columnIndexOfPeerId: Int = getColumnIndexOrThrow(stmt, "peer_id")
    val _columnIndexOfConferenceTag: Int = getColumnIndexOrThrow(stmt, "conference_tag")
    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(stmt, "title")
    val _columnIndexOfAvatarUrl: Int = getColumnIndexOrThrow(stmt, "avatar_url")
    val _columnIndexOfLastMessageGuid: Int = getColumnIndexOrThrow(stmt, "last_message_guid")
    val _columnIndexOfLastMessageSortDt: Int = getColumnIndexOrThrow(stmt, "last_message_sort_dt")
    val _columnIndexOfLastMessagePreview: Int = getColumnIndexOrThrow(stmt, "last_message_preview")
    val _columnIndexOfUnreadCount: Int = getColumnIndexOrThrow(stmt, "unread_count")
    val _columnIndexOfReadWatermarkDt: Int = getColumnIndexOrThrow(stmt, "read_watermark_dt")
    val _columnIndexOfReadWatermarkGuid: Int = getColumnIndexOrThrow(stmt, "read_watermark_guid")
    val _columnIndexOfTopCursorDt: Int = getColumnIndexOrThrow(stmt, "top_cursor_dt")
    val _columnIndexOfTopCursorGuid: Int = getColumnIndexOrThrow(stmt, "top_cursor_guid")
    val _columnIndexOfHasHistoryGap: Int = getColumnIndexOrThrow(stmt, "has_history_gap")
    val _columnIndexOfMuted: Int = getColumnIndexOrThrow(stmt, "muted")
    val _columnIndexOfLastMessageType: Int = getColumnIndexOrThrow(stmt, "last_message_type")
    // With no matching rows the loop never runs, and an empty list is returned.
    return buildList {
      while (stmt.step()) {
        val _item_1: ChatRow
        // last_message_type is not part of ChatEntity. It is kept apart and paired with the entity
        // in ChatRow below.
        val _tmpLastMessageType: Int?
        if (stmt.isNull(_columnIndexOfLastMessageType)) {
          _tmpLastMessageType = null
        } else {
          _tmpLastMessageType = stmt.getLong(_columnIndexOfLastMessageType).toInt()
        }
        val _tmpChat: ChatEntity
        val _tmpSelfId: Long
        _tmpSelfId = stmt.getLong(_columnIndexOfSelfId)
        val _tmpChatKey: String
        _tmpChatKey = stmt.getText(_columnIndexOfChatKey)
        val _tmpKind: String
        _tmpKind = stmt.getText(_columnIndexOfKind)
        // Optional columns are tested with isNull first, so a SQL NULL maps to a Kotlin null
        // instead of going through getLong or getText.
        val _tmpPeerId: Long?
        if (stmt.isNull(_columnIndexOfPeerId)) {
          _tmpPeerId = null
        } else {
          _tmpPeerId = stmt.getLong(_columnIndexOfPeerId)
        }
        val _tmpConferenceTag: String?
        if (stmt.isNull(_columnIndexOfConferenceTag)) {
          _tmpConferenceTag = null
        } else {
          _tmpConferenceTag = stmt.getText(_columnIndexOfConferenceTag)
        }
        val _tmpTitle: String
        _tmpTitle = stmt.getText(_columnIndexOfTitle)
        val _tmpAvatarUrl: String?
        if (stmt.isNull(_columnIndexOfAvatarUrl)) {
          _tmpAvatarUrl = null
        } else {
          _tmpAvatarUrl = stmt.getText(_columnIndexOfAvatarUrl)
        }
        val _tmpLastMessageGuid: String?
        if (stmt.isNull(_columnIndexOfLastMessageGuid)) {
          _tmpLastMessageGuid = null
        } else {
          _tmpLastMessageGuid = stmt.getText(_columnIndexOfLastMessageGuid)
        }
        val _tmpLastMessageSortDt: Long?
        if (stmt.isNull(_columnIndexOfLastMessageSortDt)) {
          _tmpLastMessageSortDt = null
        } else {
          _tmpLastMessageSortDt = stmt.getLong(_columnIndexOfLastMessageSortDt)
        }
        val _tmpLastMessagePreview: String?
        if (stmt.isNull(_columnIndexOfLastMessagePreview)) {
          _tmpLastMessagePreview = null
        } else {
          _tmpLastMessagePreview = stmt.getText(_columnIndexOfLastMessagePreview)
        }
        val _tmpUnreadCount: Int
        // unread_count has no null check, so the query is expected to supply an integer here, as
        // it must for the other non-nullable fields.
        _tmpUnreadCount = stmt.getLong(_columnIndexOfUnreadCount).toInt()
        val _tmpReadWatermarkDt: Long?
        if (stmt.isNull(_columnIndexOfReadWatermarkDt)) {
          _tmpReadWatermarkDt = null
        } else {
          _tmpReadWatermarkDt = stmt.getLong(_columnIndexOfReadWatermarkDt)
        }
        val _tmpReadWatermarkGuid: String?
        if (stmt.isNull(_columnIndexOfReadWatermarkGuid)) {
          _tmpReadWatermarkGuid = null
        } else {
          _tmpReadWatermarkGuid = stmt.getText(_columnIndexOfReadWatermarkGuid)
        }
        val _tmpTopCursorDt: Long?
        if (stmt.isNull(_columnIndexOfTopCursorDt)) {
          _tmpTopCursorDt = null
        } else {
          _tmpTopCursorDt = stmt.getLong(_columnIndexOfTopCursorDt)
        }
        val _tmpTopCursorGuid: String?
        if (stmt.isNull(_columnIndexOfTopCursorGuid)) {
          _tmpTopCursorGuid = null
        } else {
          _tmpTopCursorGuid = stmt.getText(_columnIndexOfTopCursorGuid)
        }
        val _tmpHasHistoryGap: Boolean
        val _tmp: Int
        // Flags are stored as integers: 0 yields false, and any other value, such as 1 or 2,
        // yields true.
        _tmp = stmt.getLong(_columnIndexOfHasHistoryGap).toInt()
        _tmpHasHistoryGap = _tmp != 0
        val _tmpMuted: Boolean
        val _tmp_1: Int
        _tmp_1 = stmt.getLong(_columnIndexOfMuted).toInt()
        _tmpMuted = _tmp_1 != 0
        // Arguments are positional, so their order must follow the ChatEntity constructor.
        // Swapping two values of the same type, such as two Long? timestamps, would still compile.
        _tmpChat = ChatEntity(_tmpSelfId,_tmpChatKey,_tmpKind,_tmpPeerId,_tmpConferenceTag,_tmpTitle,_tmpAvatarUrl,_tmpLastMessageGuid,_tmpLastMessageSortDt,_tmpLastMessagePreview,_tmpUnreadCount,_tmpReadWatermarkDt,_tmpReadWatermarkGuid,_tmpTopCursorDt,_tmpTopCursorGuid,_tmpHasHistoryGap,_tmpMuted)
        _item_1 = ChatRow(_tmpChat,_tmpLastMessageType)
        add(_item_1)
      }
    }
  } finally {
    // Runs even when a column lookup or a row read throws, so the statement is released on every
    // path.
    stmt.close()
  }
}
