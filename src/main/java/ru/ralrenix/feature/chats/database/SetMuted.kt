/*
 * Runs one statement that binds the muted flag as 1 or 0 to the first placeholder, then selfId and
 * chatKey to the second and third.
 */
package ru.ralrenix.feature.chats.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

public suspend fun setMuted(
  connection: SQLiteConnection,
  sql: String,
  muted: Boolean,
  selfId: Long,
  chatKey: String,
) {
  val _stmt: SQLiteStatement = connection.prepare(sql)
  try {
    var _argIndex: Int = 1
    // The flag is stored as an integer column.
    val _tmp: Int = if (muted) 1 else 0
    _stmt.bindLong(_argIndex, _tmp.toLong())
    _argIndex = 2
    _stmt.bindLong(_argIndex, selfId)
    _argIndex = 3
    _stmt.bindText(_argIndex, chatKey)
    // The step result is ignored, so the function reports nothing about how many rows changed.
    _stmt.step()
  } finally {
    _stmt.close()
  }
}
