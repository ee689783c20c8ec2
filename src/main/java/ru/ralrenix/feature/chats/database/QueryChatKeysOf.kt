/*
 * Gets the first result column of every row for caller-supplied SQL. The SQL takes selfId at
 * placeholder 1, followed by one placeholder per guid in list order. Result order and duplicates
 * are whatever the SQL yields.
 */
package ru.ralrenix.feature.chats.database

import androidx.sqlite.SQLiteConnection

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
internal suspend fun queryChatKeysOf(
    connection: SQLiteConnection,
    sql: String,
    selfId: Long,
    guids: List<String>,
): List<String> {
    val _stmt = connection.prepare(sql)
    try {
        var _argIndex = 1
        _stmt.bindLong(_argIndex, selfId)
        _argIndex = 2
        // Three guids fill positions 2, 3 and 4, so the SQL needs exactly that many placeholders
        // after selfId; an empty list binds only selfId.
        for (_item in guids) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        val _result = mutableListOf<String>()
        while (_stmt.step()) {
            val _item_1: String
            // Column 0 is read as text whatever its name, so the SQL must select the chat key
            // first.
            _item_1 = _stmt.getText(0)
            _result.add(_item_1)
        }
        return _result
    } finally {
        _stmt.close()
    }
}
