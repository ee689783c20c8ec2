/*
 * Reads one blob by binding selfId and contactId to a caller-supplied query and returning column 0
 * of its first row.
 */
package ru.ralrenix.feature.contacts.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

suspend fun loadAvatarBytes(connection: SQLiteConnection, sql: String, selfId: Long, contactId: Long): ByteArray? {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, selfId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, contactId)
        val _result: ByteArray?
        if (_stmt.step()) {
            if (_stmt.isNull(0)) {
                _result = null
            } else {
                _result = _stmt.getBlob(0)
            }
        } else {
            _result = null
        }
        return _result
    } finally {
        _stmt.close()
    }
}
