/*
 * Prepares the supplied SQL, binds the status text, the owner id and the message guid to
 * placeholders one, two and three, steps it once and closes the statement in finally.
 */
package ru.ralrenix.feature.chats.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

    internal suspend fun updateDeliveryStatus(
      _connection: SQLiteConnection,
      _sql: String,
      selfId: Long,
      guid: String,
      status: String,
  ) {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        try {
            _stmt.bindText(_argIndex, status)
            _argIndex = 2
            _stmt.bindLong(_argIndex, selfId)
            _argIndex = 3
            _stmt.bindText(_argIndex, guid)
            _stmt.step()
            } finally {
                _stmt.close()
            }
  }
