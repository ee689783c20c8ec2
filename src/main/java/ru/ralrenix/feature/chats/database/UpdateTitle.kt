/*
 * Binds a title, the owner id and a chat key to placeholders one to three of the caller's SQL,
 * steps it once and closes the statement even on failure.
 */
package ru.ralrenix.feature.chats.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

    internal suspend fun updateTitle(
      _connection: SQLiteConnection,
      _sql: String,
      selfId: Long,
      chatKey: String,
      title: String,
  ) {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        try {
            _stmt.bindText(_argIndex, title)
            _argIndex = 2
            _stmt.bindLong(_argIndex, selfId)
            _argIndex = 3
            _stmt.bindText(_argIndex, chatKey)
            _stmt.step()
            } finally {
                _stmt.close()
            }
  }
