/*
 * Binds state, lastSeen, selfId and id to parameters 1 to 4 in that order, executes the statement
 * once, and returns how many rows the connection reports as changed.
 */
package ru.ralrenix.feature.contacts.database

import androidx.room3.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal suspend fun updatePresenceQuery(
  connection: SQLiteConnection,
  sql: String,
  state: Int,
  lastSeen: Long?,
  selfId: Long,
  id: Long,
): Int {
  val _stmt: SQLiteStatement = connection.prepare(sql)
  try {
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, state.toLong())
    _argIndex = 2
    // A null lastSeen is stored as SQL NULL.
    if (lastSeen == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindLong(_argIndex, lastSeen)
    }
    _argIndex = 3
    _stmt.bindLong(_argIndex, selfId)
    _argIndex = 4
    _stmt.bindLong(_argIndex, id)
    _stmt.step()
    // The change count comes from the connection right after step(), so it is 0 when no row
    // matches both selfId and id.
    return getTotalChangedRows(connection).toInt()
  } finally {
    _stmt.close()
  }
}
