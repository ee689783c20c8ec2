/*
 * Binds a gap flag, the owner id and a chat key to placeholders one to three of the caller's SQL,
 * steps once and closes the statement even on failure.
 */
package ru.ralrenix.feature.chats.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

    internal suspend fun updateGap(
      _connection: SQLiteConnection,
      _sql: String,
      selfId: Long,
      chatKey: String,
      hasGap: Boolean,
  ) {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        try {
            // The flag is stored as the integer 1 or 0.
            _stmt.bindLong(_argIndex, (if (hasGap) 1 else 0).toLong())
            _argIndex = 2
            _stmt.bindLong(_argIndex, selfId)
            _argIndex = 3
            _stmt.bindText(_argIndex, chatKey)
            _stmt.step()
            } finally {
                _stmt.close()
            }
  }
