/*
 * Executes a caller-supplied statement once with selfId bound as parameter 1, and closes it in
 * finally even if step throws.
 */
package ru.ralrenix.feature.chats.database

import androidx.sqlite.SQLiteConnection

@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal fun clearMessages(
  connection: SQLiteConnection,
  sql: String,
  selfId: Long,
) {
  val stmt = connection.prepare(sql)
  try {
    var _argIndex = 1
    stmt.bindLong(_argIndex, selfId)
    stmt.step()
  } finally {
    stmt.close()
  }
}
