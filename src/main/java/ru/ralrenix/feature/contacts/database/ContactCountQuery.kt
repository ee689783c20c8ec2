/*
 * Binds selfId to a caller-supplied query and returns column 0 of the first row as an Int.
 */
package ru.ralrenix.feature.contacts.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

suspend fun countContacts(connection: SQLiteConnection, sql: String, selfId: Long): Int {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, selfId)
        val _result: Int
        // With no row the result falls back to 0, and the Long read is narrowed with toInt.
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
