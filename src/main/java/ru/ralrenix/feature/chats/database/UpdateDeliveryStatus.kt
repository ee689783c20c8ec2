package ru.ralrenix.feature.chats.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

    /**
     * Sets delivery_status on the message with this guid for this profile only. An unknown guid
     * updates no row and raises nothing.
     */
    private suspend fun updateDeliveryStatus(
      _connection: SQLiteConnection,
      selfId: Long,
      guid: String,
      status: String,
  ) {
        val _sql: String = "UPDATE ${'$'}MESSAGES_TABLE SET delivery_status = ? WHERE self_profile_id = ? AND guid = ?"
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
