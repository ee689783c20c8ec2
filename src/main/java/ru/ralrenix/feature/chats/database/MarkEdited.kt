/*
 * Executes a caller-supplied statement once with selfId as parameter 1 and guid as parameter 2,
 * and closes it in finally.
 */
package ru.ralrenix.feature.chats.database

import androidx.sqlite.SQLiteConnection

@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal fun markEdited(
  connection: SQLiteConnection,
  sql: String,
  selfId: Long,
  guid: String,
) {
  val stmt = connection.prepare(sql)
  try {
    var _argIndex = 1
    stmt.bindLong(_argIndex, selfId)
    _argIndex = 2
    stmt.bindText(_argIndex, guid)
    stmt.step()
  } finally {
    stmt.close()
  }
}
