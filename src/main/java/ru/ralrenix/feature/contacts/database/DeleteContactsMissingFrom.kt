/*
 * Binds selfId, then every keep id in list order, into the given SQL and steps it once.
 */
package ru.ralrenix.feature.contacts.database

import androidx.sqlite.SQLiteConnection

internal suspend fun deleteContactsMissingFrom(connection: SQLiteConnection, sql: String, selfId: Long, keep: List<Long>) {
  val stmt = connection.prepare(sql)
  try {
    var argIndex = 1
    stmt.bindLong(argIndex, selfId)
    argIndex = 2
    // The SQL must hold 1 + keep.size placeholders.
    for (_item: Long in keep) {
      stmt.bindLong(argIndex, _item)
      argIndex++
    }
    stmt.step()
  } finally {
    stmt.close()
  }
}
