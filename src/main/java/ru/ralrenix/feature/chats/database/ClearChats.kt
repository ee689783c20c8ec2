/*
 * Executes a caller-supplied statement once with selfId bound as parameter 1, then closes it;
 * nothing is read back.
 */
package ru.ralrenix.feature.chats.database

import androidx.sqlite.SQLiteConnection

@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal fun clearChats(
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
