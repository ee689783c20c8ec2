/*
 * Looks up at most one reaction for a query bound to an account id, a message guid and a user id,
 * and builds a MessageReactionEntity from it. The three values fill placeholders 1, 2 and 3 in
 * that order, and the six columns are found by name. Only the first row is stepped; with no row
 * the result is null, and the statement is closed on every path.
 */
package ru.ralrenix.feature.chats.database

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

public suspend fun readReaction(
  connection: SQLiteConnection,
  sql: String,
  selfId: Long,
  messageGuid: String,
  userId: Long,
): MessageReactionEntity? {
  val _stmt: SQLiteStatement = connection.prepare(sql)
  try {
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, selfId)
    _argIndex = 2
    _stmt.bindText(_argIndex, messageGuid)
    _argIndex = 3
    _stmt.bindLong(_argIndex, userId)
    val _columnIndexOfSelfId: Int = getColumnIndexOrThrow(_stmt, "self_id")
    val _columnIndexOfMessageGuid: Int = getColumnIndexOrThrow(_stmt, "message_guid")
    val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
    val _columnIndexOfChatKey: Int = getColumnIndexOrThrow(_stmt, "chat_key")
    val _columnIndexOfEmoji: Int = getColumnIndexOrThrow(_stmt, "emoji")
    val _columnIndexOfDt: Int = getColumnIndexOrThrow(_stmt, "dt")
    val _result: MessageReactionEntity?
    if (_stmt.step()) {
      val _tmpSelfId: Long
      _tmpSelfId = _stmt.getLong(_columnIndexOfSelfId)
      val _tmpMessageGuid: String
      _tmpMessageGuid = _stmt.getText(_columnIndexOfMessageGuid)
      val _tmpUserId: Long
      _tmpUserId = _stmt.getLong(_columnIndexOfUserId)
      val _tmpChatKey: String
      _tmpChatKey = _stmt.getText(_columnIndexOfChatKey)
      val _tmpEmoji: String
      _tmpEmoji = _stmt.getText(_columnIndexOfEmoji)
      val _tmpDt: Long
      _tmpDt = _stmt.getLong(_columnIndexOfDt)
      // All six columns are read without NULL checks, so the query must return a value in each of
      // them.
      _result =
          MessageReactionEntity(_tmpSelfId,_tmpMessageGuid,_tmpUserId,_tmpChatKey,_tmpEmoji,_tmpDt)
    } else {
      _result = null
    }
    return _result
  } finally {
    _stmt.close()
  }
}
