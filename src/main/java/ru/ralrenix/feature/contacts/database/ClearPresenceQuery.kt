/*
 * Runs a caller-supplied statement with selfId as its only parameter, stepping once and returning
 * nothing, then closes it.
 */
package ru.ralrenix.feature.contacts.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

suspend fun clearPresence(connection: SQLiteConnection, sql: String, selfId: Long) {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, selfId)
        _stmt.step()
    } finally {
        _stmt.close()
    }
}
