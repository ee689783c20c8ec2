/*
 * Binds an optional state and error text, a required delivery status, the owner id and a message
 * guid to placeholders one to five of the caller's SQL, then steps once and closes the statement
 * in finally.
 */
package ru.ralrenix.feature.chats.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

    internal suspend fun updateOutbox(
      _connection: SQLiteConnection,
      _sql: String,
      selfId: Long,
      guid: String,
      state: String?,
      error: String?,
      deliveryStatus: String,
  ) {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        try {
            // A null state or error binds SQL NULL, while deliveryStatus is non-null and is bound
            // as text.
            if (state == null) {
              _stmt.bindNull(_argIndex)
            } else {
              _stmt.bindText(_argIndex, state)
            }
            _argIndex = 2
            if (error == null) {
              _stmt.bindNull(_argIndex)
            } else {
              _stmt.bindText(_argIndex, error)
            }
            _argIndex = 3
            _stmt.bindText(_argIndex, deliveryStatus)
            _argIndex = 4
            _stmt.bindLong(_argIndex, selfId)
            _argIndex = 5
            _stmt.bindText(_argIndex, guid)
            _stmt.step()
            } finally {
                _stmt.close()
            }
  }
