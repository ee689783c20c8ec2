/*
 * Reads at most one message row for a user and chat from SQL text supplied by the caller, and
 * turns it into a MessageEntity. The caller owns the query, so which row comes first, and
 * therefore what counts as newest, is decided entirely by that SQL's ordering and not here. The
 * connection is only borrowed: a statement is prepared on it, used once and closed before
 * returning, while the connection stays open. The user id is bound to the first parameter and the
 * chat key to the second, and the query must select every column looked up below.
 */
package ru.ralrenix.feature.chats.database

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

// Runs the message query for the given chat and maps the first row, or returns null when there is none.
@Suppress(
    names =
        arrayOf(
            "LocalVariableName",
            "RedundantVisibilityModifier",
            "RedundantUnitReturnType",
            "ClassName",
        ),
)
internal fun NewestMessageQuery(
    _connection: SQLiteConnection,
    _sql: String,
    selfId: Long,
    chatKey: String,
): MessageEntity? {
    // Preparing happens outside the try block, so if prepare fails there is no statement to close
    // and the exception goes straight to the caller.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    // Parameter positions are 1-based and the counter is moved by hand before each bind, so selfId
    // fills the first placeholder and chatKey the second.
    var _argIndex: Int = 1
    try {
        _stmt.bindLong(_argIndex, selfId)
        _argIndex = 2
        _stmt.bindText(_argIndex, chatKey)
        // Column positions are resolved by name before the first step, so the SELECT may list
        // columns in any order; a missing column name makes the lookup throw, and the finally
        // block still closes the statement.
        val _columnIndexOfSelfId: Int =
            getColumnIndexOrThrow(_stmt, "self_id")
        val _columnIndexOfGuid: Int =
            getColumnIndexOrThrow(_stmt, "guid")
        val _columnIndexOfChatKey: Int =
            getColumnIndexOrThrow(_stmt, "chat_key")
        val _columnIndexOfAuthorId: Int =
            getColumnIndexOrThrow(_stmt, "author_id")
        val _columnIndexOfAuthorName: Int =
            getColumnIndexOrThrow(_stmt, "author_name")
        val _columnIndexOfType: Int =
            getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfDeliveryStatus: Int =
            getColumnIndexOrThrow(_stmt, "delivery_status")
        val _columnIndexOfIsEdited: Int =
            getColumnIndexOrThrow(_stmt, "is_edited")
        val _columnIndexOfSortDt: Int =
            getColumnIndexOrThrow(_stmt, "sort_dt")
        val _columnIndexOfDt: Int =
            getColumnIndexOrThrow(_stmt, "dt")
        val _columnIndexOfServerSeen: Int =
            getColumnIndexOrThrow(_stmt, "server_seen")
        val _columnIndexOfBody: Int =
            getColumnIndexOrThrow(_stmt, "body")
        val _columnIndexOfReplyGuid: Int =
            getColumnIndexOrThrow(_stmt, "reply_guid")
        val _columnIndexOfReplyAuthorId: Int =
            getColumnIndexOrThrow(_stmt, "reply_author_id")
        val _columnIndexOfReplyAuthorName: Int =
            getColumnIndexOrThrow(_stmt, "reply_author_name")
        val _columnIndexOfReplyText: Int =
            getColumnIndexOrThrow(_stmt, "reply_text")
        val _columnIndexOfReplyDt: Int =
            getColumnIndexOrThrow(_stmt, "reply_dt")
        val _columnIndexOfOutboxState: Int =
            getColumnIndexOrThrow(_stmt, "outbox_state")
        val _columnIndexOfOutboxAttempts: Int =
            getColumnIndexOrThrow(_stmt, "outbox_attempts")
        val _columnIndexOfOutboxError: Int =
            getColumnIndexOrThrow(_stmt, "outbox_error")
        var _result: MessageEntity?
        if (_stmt.step()) {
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
            // SQLite integers come back as Long; toInt keeps only the low 32 bits, so a stored 3
            // becomes 3, but a value above Int.MAX_VALUE would wrap.
            _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
            val _tmpDeliveryStatus: String
            _tmpDeliveryStatus = _stmt.getText(_columnIndexOfDeliveryStatus)
            val _tmpIsEdited: Boolean
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfIsEdited).toInt()
            // Booleans are stored as integers: 0 maps to false and any other value to true, so
            // both 1 and 2 give true.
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
            // The reply and outbox columns below may hold NULL, so each is checked with isNull
            // first; getLong and getText return non-null types and cannot report a missing value,
            // which would erase the difference between no reply author and an id of 0.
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
            // The attempt count is narrowed from Long to Int the same way as type.
            _tmpOutboxAttempts = _stmt.getLong(_columnIndexOfOutboxAttempts).toInt()
            val _tmpOutboxError: String?
            if (_stmt.isNull(_columnIndexOfOutboxError)) {
                _tmpOutboxError = null
            } else {
                _tmpOutboxError = _stmt.getText(_columnIndexOfOutboxError)
            }
            // Every field is passed by name, so argument order does not have to follow the
            // constructor's parameter order.
            _result = MessageEntity(
                selfId = _tmpSelfId,
                guid = _tmpGuid,
                chatKey = _tmpChatKey,
                authorId = _tmpAuthorId,
                authorName = _tmpAuthorName,
                type = _tmpType,
                deliveryStatus = _tmpDeliveryStatus,
                isEdited = _tmpIsEdited,
                sortDt = _tmpSortDt,
                dt = _tmpDt,
                serverSeen = _tmpServerSeen,
                body = _tmpBody,
                replyGuid = _tmpReplyGuid,
                replyAuthorId = _tmpReplyAuthorId,
                replyAuthorName = _tmpReplyAuthorName,
                replyText = _tmpReplyText,
                replyDt = _tmpReplyDt,
                outboxState = _tmpOutboxState,
                outboxAttempts = _tmpOutboxAttempts,
                outboxError = _tmpOutboxError,
            )
        } else {
            _result = null
        }
        return _result
    } finally {
        // Runs on the normal return and on any exception thrown after prepare, releasing the
        // statement; the connection itself is left open for the caller.
        _stmt.close()
    }
}
