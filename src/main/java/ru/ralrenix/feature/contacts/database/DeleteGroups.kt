/*
 * Binds selfId as the only parameter of the given SQL, steps it once, then closes the statement in
 * the finally block.
 */
package ru.ralrenix.feature.contacts.database

import androidx.sqlite.SQLiteConnection

internal suspend fun deleteGroups(connection: SQLiteConnection, sql: String, selfId: Long) {
  val stmt = connection.prepare(sql)
  try {
    var argIndex = 1
    stmt.bindLong(argIndex, selfId)
    stmt.step()
  } finally {
    stmt.close()
  }
}
