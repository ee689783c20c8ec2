/*
 * Binds selfId and a list of guids to a caller-supplied statement, executes it once, then closes
 * it.
 */
package ru.ralrenix.feature.chats.database

import androidx.sqlite.SQLiteConnection

@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal fun deleteMessages(
  connection: SQLiteConnection,
  sql: String,
  selfId: Long,
  guids: List<String>,
) {
  val stmt = connection.prepare(sql)
  try {
    var _argIndex = 1
    stmt.bindLong(_argIndex, selfId)
    _argIndex = 2
    // Guids fill consecutive parameters from 2, so three guids use 2, 3 and 4.
    for (_item: String in guids) {
      stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    stmt.step()
  } finally {
    stmt.close()
  }
}
