/*
 * Binds a title, an optional avatar URL, the owner id and a chat key to placeholders one to four
 * of the caller's SQL, steps once and closes the statement even if binding throws.
 */
package ru.ralrenix.feature.chats.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

    internal suspend fun updateProfile(
      _connection: SQLiteConnection,
      _sql: String,
      selfId: Long,
      chatKey: String,
      title: String,
      avatarUrl: String?,
  ) {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        try {
            _stmt.bindText(_argIndex, title)
            _argIndex = 2
            // A null avatarUrl binds SQL NULL, while title is non-null.
            if (avatarUrl == null) {
              _stmt.bindNull(_argIndex)
            } else {
              _stmt.bindText(_argIndex, avatarUrl)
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
