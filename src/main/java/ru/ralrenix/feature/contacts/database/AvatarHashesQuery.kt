/*
 * Binds selfId to a caller-supplied query and collects every result row as an AvatarHashRow,
 * taking column 0 as the contact id and column 1 as the hash.
 */
package ru.ralrenix.feature.contacts.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

suspend fun loadAvatarHashes(connection: SQLiteConnection, sql: String, selfId: Long): List<AvatarHashRow> {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, selfId)
        val _result: MutableList<AvatarHashRow> = mutableListOf<AvatarHashRow>()
        // Each step advances one row, so a query with no rows yields an empty list.
        while (_stmt.step()) {
            val _item: AvatarHashRow
            val _tmpContactId: Long
            _tmpContactId = _stmt.getLong(0)
            val _tmpHash: String
            _tmpHash = _stmt.getText(1)
            _item = AvatarHashRow(_tmpContactId,_tmpHash)
            _result.add(_item)
        }
        return _result
    } finally {
        _stmt.close()
    }
}
