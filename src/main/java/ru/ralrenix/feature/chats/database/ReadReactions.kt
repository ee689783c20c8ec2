/*
 * Collects every reaction row returned by a query bound to an account id and a chat key, as a list
 * of MessageReactionEntity in row order. selfId fills the first placeholder and chatKey the
 * second. Each column is located by name before stepping, and the finally block closes the
 * statement whether the loop finishes or throws.
 */
package ru.ralrenix.feature.chats.database

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

public suspend fun readReactions(
  connection: SQLiteConnection,
  sql: String,
  selfId: Long,
  chatKey: String,
): List<MessageReactionEntity> {
  val _stmt: SQLiteStatement = connection.prepare(sql)
  try {
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, selfId)
    _argIndex = 2
    _stmt.bindText(_argIndex, chatKey)
    val _columnIndexOfSelfId: Int = getColumnIndexOrThrow(_stmt, "self_id")
    val _columnIndexOfMessageGuid: Int = getColumnIndexOrThrow(_stmt, "message_guid")
    val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
    val _columnIndexOfChatKey: Int = getColumnIndexOrThrow(_stmt, "chat_key")
    val _columnIndexOfEmoji: Int = getColumnIndexOrThrow(_stmt, "emoji")
    val _columnIndexOfDt: Int = getColumnIndexOrThrow(_stmt, "dt")
    // With no matching rows the list stays empty; none of the six columns is checked for NULL.
    val _result: MutableList<MessageReactionEntity> = mutableListOf()
    while (_stmt.step()) {
      val _item: MessageReactionEntity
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
      // Constructor arguments are positional and follow the same order used by readReaction.
      _item =
          MessageReactionEntity(_tmpSelfId,_tmpMessageGuid,_tmpUserId,_tmpChatKey,_tmpEmoji,_tmpDt)
      _result.add(_item)
    }
    return _result
  } finally {
    _stmt.close()
  }
}
