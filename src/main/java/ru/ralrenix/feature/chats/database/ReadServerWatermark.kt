/*
 * Returns the first column of the first row as a Long, or null when the query returns no row or
 * when that value is NULL, so callers cannot tell those two cases apart.
 */
package ru.ralrenix.feature.chats.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

public suspend fun readServerWatermark(
  connection: SQLiteConnection,
  sql: String,
  selfId: Long,
): Long? {
  val _stmt: SQLiteStatement = connection.prepare(sql)
  try {
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, selfId)
    val _result: Long?
    // The watermark is the first column of the single result row.
    if (_stmt.step()) {
      if (_stmt.isNull(0)) {
        _result = null
      } else {
        _result = _stmt.getLong(0)
      }
    } else {
      _result = null
    }
    return _result
  } finally {
    _stmt.close()
  }
}
