/*
 * Runs the statement once with selfId at parameter 1 and the ids after it in list order, then
 * closes it.
 */
package ru.ralrenix.feature.contacts.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

public suspend fun deleteContacts(
  connection: SQLiteConnection,
  sql: String,
  selfId: Long,
  ids: List<Long>,
) {
  val _stmt: SQLiteStatement = connection.prepare(sql)
  var _argIndex: Int = 1
  try {
    _stmt.bindLong(_argIndex, selfId)
    _argIndex = 2
    // Each id takes the next index, so for example ids of size four occupy indices 2 through 5.
    for (_item: Long in ids) {
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    _stmt.step()
  } finally {
    _stmt.close()
  }
}
