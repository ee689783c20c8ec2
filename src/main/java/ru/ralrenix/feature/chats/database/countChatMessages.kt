/*
 * Runs a caller-supplied count query with selfId and chatKey bound, and returns the first column
 * of the first row as an Int.
 */
package ru.ralrenix.feature.chats.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal fun countChatMessages(connection: SQLiteConnection, sql: String, selfId: Long, chatKey: String): Int {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    var _argIndex: Int = 1
    try {
        _stmt.bindLong(_argIndex, selfId)
        _argIndex = 2
        _stmt.bindText(_argIndex, chatKey)
        val _result: Int
        // If there is no row the result is 0, and the finally block closes the statement on every
        // path.
        if (_stmt.step()) {
            val _tmp: Int
            _tmp = _stmt.getLong(0).toInt()
            _result = _tmp
        } else {
            _result = 0
        }
        return _result
    } finally {
        _stmt.close()
    }
}
