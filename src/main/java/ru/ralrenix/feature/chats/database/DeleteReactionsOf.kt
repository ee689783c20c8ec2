/*
 * Binds selfId, then each guid, to a caller-supplied statement, runs it once and closes it.
 */
package ru.ralrenix.feature.chats.database

import androidx.sqlite.SQLiteConnection

@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal fun deleteReactionsOf(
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
    // An empty guids list binds nothing past parameter 1. Otherwise the placeholders run from 2
    // upward.
    for (_item: String in guids) {
      stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    stmt.step()
  } finally {
    stmt.close()
  }
}
