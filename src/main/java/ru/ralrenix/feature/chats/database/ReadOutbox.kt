/*
 * Runs the given SQL with selfId bound to its one placeholder and turns every result row into a
 * MessageEntity, in the order the rows are stepped. Each expected column is located by name once,
 * and then each row is copied field by field into the constructor. Integer flags become Booleans
 * by comparing with zero, and the reply and outbox fields become null when the column is NULL. The
 * statement is closed on every exit path.
 */
package ru.ralrenix.feature.chats.database

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

public suspend fun readOutbox(connection: SQLiteConnection, sql: String, selfId: Long):
    List<MessageEntity> {
  // The SQL is taken as given, so it must return every column named below; the finally block
  // closes the statement even when binding, a lookup or a read throws.
  val _stmt: SQLiteStatement = connection.prepare(sql)
  try {
    var _argIndex: Int = 1
    // Parameter indexes start at 1, so selfId fills the first placeholder of the query.
    _stmt.bindLong(_argIndex, selfId)
    // Columns are located by name before stepping, so the query may return them in any order or
    // add extra ones; a missing name fails here before any row is read.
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
    // An empty result set gives an empty list, not null.
    val _result: MutableList<MessageEntity> = mutableListOf()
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
      // toInt keeps only the low 32 bits of the stored integer, so a stored 4294967297 comes back
      // as 1.
      _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
      val _tmpDeliveryStatus: String
      _tmpDeliveryStatus = _stmt.getText(_columnIndexOfDeliveryStatus)
      val _tmpIsEdited: Boolean
      val _tmp: Int
      // Any non-zero value counts as true, so 1 and 2 both give true; the narrowing happens first,
      // so a stored 4294967296 becomes 0 and reads as false.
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
      // Only the reply fields, the outbox state and the outbox error are checked for NULL; every
      // other column is read directly, so the query must not return NULL in those.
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
      // The outbox attempts count has no NULL check and goes through the same 32-bit narrowing as
      // the type.
      val _tmpOutboxAttempts: Int
      _tmpOutboxAttempts = _stmt.getLong(_columnIndexOfOutboxAttempts).toInt()
      val _tmpOutboxError: String?
      if (_stmt.isNull(_columnIndexOfOutboxError)) {
        _tmpOutboxError = null
      } else {
        _tmpOutboxError = _stmt.getText(_columnIndexOfOutboxError)
      }
      // Arguments are passed by position, so this order must match the parameter order of the
      // MessageEntity constructor exactly.
      _item =
          MessageEntity(_tmpSelfId,_tmpGuid,_tmpChatKey,_tmpAuthorId,_tmpAuthorName,_tmpType,_tmpDeliveryStatus,_tmpIsEdited,_tmpSortDt,_tmpDt,_tmpServerSeen,_tmpBody,_tmpReplyGuid,_tmpReplyAuthorId,_tmpReplyAuthorName,_tmpReplyText,_tmpReplyDt,_tmpOutboxState,_tmpOutboxAttempts,_tmpOutboxError)
      _result.add(_item)
    }
    return _result
  } finally {
    _stmt.close()
  }
}
