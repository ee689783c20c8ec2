/*
 * Prepares the caller's SQL and binds a message guid, a sort timestamp and a preview text, each
 * possibly null, then the owner id and chat key as placeholders one to five, steps once and closes
 * the statement in finally.
 */
package ru.ralrenix.feature.chats.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

    internal suspend fun updateLastMessage(
      _connection: SQLiteConnection,
      _sql: String,
      selfId: Long,
      chatKey: String,
      guid: String?,
      sortDt: Long?,
      preview: String?,
  ) {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        try {
            // Null arguments bind SQL NULL, so all five placeholders are filled even when the
            // three optional values are missing.
            if (guid == null) {
              _stmt.bindNull(_argIndex)
            } else {
              _stmt.bindText(_argIndex, guid)
            }
            _argIndex = 2
            if (sortDt == null) {
              _stmt.bindNull(_argIndex)
            } else {
              _stmt.bindLong(_argIndex, sortDt)
            }
            _argIndex = 3
            if (preview == null) {
              _stmt.bindNull(_argIndex)
            } else {
              _stmt.bindText(_argIndex, preview)
            }
            _argIndex = 4
            _stmt.bindLong(_argIndex, selfId)
            _argIndex = 5
            _stmt.bindText(_argIndex, chatKey)
            _stmt.step()
            } finally {
                _stmt.close()
            }
  }
