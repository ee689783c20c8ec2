/*
 * Prepares the caller's SQL on the given connection, binds a nullable timestamp, a nullable guid,
 * the owner id and a chat key to placeholders one to four in that order, and runs one step.
 */
package ru.ralrenix.feature.chats.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

    internal suspend fun updateCursor(
      _connection: SQLiteConnection,
      _sql: String,
      selfId: Long,
      chatKey: String,
      dt: Long?,
      guid: String?,
  ) {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        try {
            if (dt == null) {
              _stmt.bindNull(_argIndex)
            } else {
              _stmt.bindLong(_argIndex, dt)
            }
            _argIndex = 2
            if (guid == null) {
              _stmt.bindNull(_argIndex)
            } else {
              _stmt.bindText(_argIndex, guid)
            }
            _argIndex = 3
            _stmt.bindLong(_argIndex, selfId)
            _argIndex = 4
            _stmt.bindText(_argIndex, chatKey)
            _stmt.step()
            } finally {
                // The finally block closes the statement even when a bind or the step throws.
                _stmt.close()
            }
  }
