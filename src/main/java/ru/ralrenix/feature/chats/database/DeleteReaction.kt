/*
 * Executes a caller-supplied statement once with selfId, messageGuid and userId bound to
 * parameters 1, 2 and 3, then closes it in finally.
 */
package ru.ralrenix.feature.chats.database

import androidx.sqlite.SQLiteConnection

@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal fun deleteReaction(
  connection: SQLiteConnection,
  sql: String,
  selfId: Long,
  messageGuid: String,
  userId: Long,
) {
  val stmt = connection.prepare(sql)
  try {
    var _argIndex = 1
    stmt.bindLong(_argIndex, selfId)
    _argIndex = 2
    stmt.bindText(_argIndex, messageGuid)
    _argIndex = 3
    stmt.bindLong(_argIndex, userId)
    stmt.step()
  } finally {
    stmt.close()
  }
}
