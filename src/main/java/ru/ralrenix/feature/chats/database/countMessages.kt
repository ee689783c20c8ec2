/*
 * Runs a caller-supplied query with selfId bound to its only placeholder and returns the first
 * column of the first row as an Int.
 */
package ru.ralrenix.feature.chats.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal fun countMessages(connection: SQLiteConnection, sql: String, selfId: Long): Int {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    var _argIndex: Int = 1
    try {
        _stmt.bindLong(_argIndex, selfId)
        val _result: Int
        // If there is no row the result is 0.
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
