/*
 * Binds a nullable timestamp and a nullable guid, then the owner id and chat key, to placeholders
 * one to four of the caller's SQL, runs it with one step and closes the statement in finally.
 */
package ru.ralrenix.feature.chats.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

    internal suspend fun updateReadWatermark(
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
            // Each null argument binds SQL NULL, not a default number or empty text.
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
                _stmt.close()
            }
  }
