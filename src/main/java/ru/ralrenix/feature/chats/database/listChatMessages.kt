/*
 * Loads every message row for a self id and chat key with a caller-supplied query, maps each row
 * to a MessageEntity and returns them as a list. The parameters are bound, the column positions
 * are found by name once, and then a step loop reads each row with the same per-column mapping
 * that findMessage uses. Integer flags become booleans, and nullable reply and outbox columns
 * become null when the cell is NULL. The statement is closed in finally.
 */
package ru.ralrenix.feature.chats.database

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * sql must take selfId at its first placeholder and chatKey at its second. The row order of the
 * result is whatever the query itself imposes, since no sorting happens here.
 */
internal fun listChatMessages(connection: SQLiteConnection, sql: String, selfId: Long, chatKey: String): List<MessageEntity> {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    var _argIndex: Int = 1
    try {
        _stmt.bindLong(_argIndex, selfId)
        _argIndex = 2
        _stmt.bindText(_argIndex, chatKey)
        // Columns are resolved once, before the loop, and the same indices are reused for every
        // row. A column missing from the select throws here, before any row is read.
        val _columnIndexOfSelfId: Int = getColumnIndexOrThrow(_stmt, "self_id")
        val _columnIndexOfGuid: Int = getColumnIndexOrThrow(_stmt, "guid")
        val _columnIndexOfChatKey: Int = getColumnIndexOrThrow(_stmt, "chat_key")
        val _columnIndexOfAuthorId: Int = getColumnIndexOrThrow(_stmt, "author_id")
        val _columnIndexOfAuthorName: Int = getColumnIndexOrThrow(_stmt, "author_name")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfDeliveryStatus: Int = getColumnIndexOrThrow(_stmt, "delivery_status")
        val _columnIndexOfIsEdited: Int = getColumnIndexOrThrow(_stmt, "is_edited")
        val _columnIndexOfSortDt: Int = getColumnIndexOrThrow(_stmt, "sort_dt")
        val _columnIndexOfDt: Int = getColumnIndexOrThrow(_stmt, "dt")
        val _columnIndexOfServerSeen: Int = getColumnIndexOrThrow(_stmt, "server_seen")
        val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
        val _columnIndexOfReplyGuid: Int = getColumnIndexOrThrow(_stmt, "reply_guid")
        val _columnIndexOfReplyAuthorId: Int = getColumnIndexOrThrow(_stmt, "reply_author_id")
        val _columnIndexOfReplyAuthorName: Int = getColumnIndexOrThrow(_stmt, "reply_author_name")
        val _columnIndexOfReplyText: Int = getColumnIndexOrThrow(_stmt, "reply_text")
        val _columnIndexOfReplyDt: Int = getColumnIndexOrThrow(_stmt, "reply_dt")
        val _columnIndexOfOutboxState: Int = getColumnIndexOrThrow(_stmt, "outbox_state")
        val _columnIndexOfOutboxAttempts: Int = getColumnIndexOrThrow(_stmt, "outbox_attempts")
        val _columnIndexOfOutboxError: Int = getColumnIndexOrThrow(_stmt, "outbox_error")
        // With no matching rows the loop never runs and an empty list is returned, never null.
        val _result: MutableList<MessageEntity> = mutableListOf()
        // Each step moves to the next row and returns false after the last one, so three matching
        // rows produce three items in the order the query yields them.
        while (_stmt.step()) {
            val _item: MessageEntity
            val _tmpSelfId: Long
            _tmpSelfId = _stmt.getLong(_columnIndexOfSelfId)
            val _tmpGuid: String
            _tmpGuid = _stmt.getText(_columnIndexOfGuid)
            val _tmpChatKey: String
            _tmpChatKey = _stmt.getText(_columnIndexOfChatKey)
            val _tmpAuthorId: Long
            _tmpAuthorId = _stmt.getLong(_columnIndexOfAuthorId)
            val _tmpAuthorName: String
            _tmpAuthorName = _stmt.getText(_columnIndexOfAuthorName)
            val _tmpType: Int
            // type and outbox_attempts come back as Long and are narrowed with toInt to fit the
            // entity.
            _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
            val _tmpDeliveryStatus: String
            _tmpDeliveryStatus = _stmt.getText(_columnIndexOfDeliveryStatus)
            // is_edited and server_seen are stored as integers: 0 gives false, and any nonzero
            // value gives true.
            val _tmpIsEdited: Boolean
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfIsEdited).toInt()
            _tmpIsEdited = _tmp != 0
            val _tmpSortDt: Long
            _tmpSortDt = _stmt.getLong(_columnIndexOfSortDt)
            val _tmpDt: Long
            _tmpDt = _stmt.getLong(_columnIndexOfDt)
            val _tmpServerSeen: Boolean
            val _tmp_1: Int
            _tmp_1 = _stmt.getLong(_columnIndexOfServerSeen).toInt()
            _tmpServerSeen = _tmp_1 != 0
            val _tmpBody: String
            _tmpBody = _stmt.getText(_columnIndexOfBody)
            // Reply and outbox columns that may hold NULL are tested with isNull first, so a NULL
            // reaches the entity as null.
            val _tmpReplyGuid: String?
            if (_stmt.isNull(_columnIndexOfReplyGuid)) {
                _tmpReplyGuid = null
            } else {
                _tmpReplyGuid = _stmt.getText(_columnIndexOfReplyGuid)
            }
            val _tmpReplyAuthorId: Long?
            if (_stmt.isNull(_columnIndexOfReplyAuthorId)) {
                _tmpReplyAuthorId = null
            } else {
                _tmpReplyAuthorId = _stmt.getLong(_columnIndexOfReplyAuthorId)
            }
            val _tmpReplyAuthorName: String?
            if (_stmt.isNull(_columnIndexOfReplyAuthorName)) {
                _tmpReplyAuthorName = null
            } else {
                _tmpReplyAuthorName = _stmt.getText(_columnIndexOfReplyAuthorName)
            }
            val _tmpReplyText: String?
            if (_stmt.isNull(_columnIndexOfReplyText)) {
                _tmpReplyText = null
            } else {
                _tmpReplyText = _stmt.getText(_columnIndexOfReplyText)
            }
            val _tmpReplyDt: Long?
            if (_stmt.isNull(_columnIndexOfReplyDt)) {
                _tmpReplyDt = null
            } else {
                _tmpReplyDt = _stmt.getLong(_columnIndexOfReplyDt)
            }
            val _tmpOutboxState: String?
            if (_stmt.isNull(_columnIndexOfOutboxState)) {
                _tmpOutboxState = null
            } else {
                _tmpOutboxState = _stmt.getText(_columnIndexOfOutboxState)
            }
            val _tmpOutboxAttempts: Int
            _tmpOutboxAttempts = _stmt.getLong(_columnIndexOfOutboxAttempts).toInt()
            val _tmpOutboxError: String?
            if (_stmt.isNull(_columnIndexOfOutboxError)) {
                _tmpOutboxError = null
            } else {
                _tmpOutboxError = _stmt.getText(_columnIndexOfOutboxError)
            }
            // The positional arguments must follow MessageEntity's constructor order. A new column
            // means updating the index lookups, the reads and this call together.
            _item = MessageEntity(_tmpSelfId,_tmpGuid,_tmpChatKey,_tmpAuthorId,_tmpAuthorName,_tmpType,_tmpDeliveryStatus,_tmpIsEdited,_tmpSortDt,_tmpDt,_tmpServerSeen,_tmpBody,_tmpReplyGuid,_tmpReplyAuthorId,_tmpReplyAuthorName,_tmpReplyText,_tmpReplyDt,_tmpOutboxState,_tmpOutboxAttempts,_tmpOutboxError)
            _result.add(_item)
        }
        // All rows are read into memory before the function returns, so the list grows with the
        // number of messages in the chat.
        return _result
    } finally {
        _stmt.close()
    }
}
