/*
 * Prepares the given sql, binds selfId at index 1, steps it a single time, then closes the
 * statement in finally.
 */
package ru.ralrenix.feature.contacts.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

public suspend fun deleteAllContacts(
  connection: SQLiteConnection,
  sql: String,
  selfId: Long,
) {
  val _stmt: SQLiteStatement = connection.prepare(sql)
  var _argIndex: Int = 1
  try {
    _stmt.bindLong(_argIndex, selfId)
    _stmt.step()
  } finally {
    _stmt.close()
  }
}
