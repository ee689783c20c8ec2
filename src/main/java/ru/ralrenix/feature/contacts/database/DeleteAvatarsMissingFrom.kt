/*
 * Binds selfId first, then every keep value in list order, runs the statement once and closes it.
 */
package ru.ralrenix.feature.contacts.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

public suspend fun deleteAvatarsMissingFrom(
  connection: SQLiteConnection,
  sql: String,
  selfId: Long,
  keep: List<Long>,
) {
  val _stmt: SQLiteStatement = connection.prepare(sql)
  var _argIndex: Int = 1
  try {
    _stmt.bindLong(_argIndex, selfId)
    _argIndex = 2
    // Placeholder count must equal keep.size plus one; for example, keep of two ids binds indices
    // 2 and 3.
    for (_item: Long in keep) {
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    _stmt.step()
  } finally {
    _stmt.close()
  }
}
