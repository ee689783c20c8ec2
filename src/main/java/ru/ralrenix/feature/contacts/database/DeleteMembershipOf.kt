/*
 * Binds selfId, then each id in list order, into the given SQL and steps it once; the finally
 * block closes the statement.
 */
package ru.ralrenix.feature.contacts.database

import androidx.sqlite.SQLiteConnection

internal suspend fun deleteMembershipOf(
  connection: SQLiteConnection,
  sql: String,
  selfId: Long,
  ids: List<Long>,
) {
  val stmt = connection.prepare(sql)
  try {
    var argIndex = 1
    stmt.bindLong(argIndex, selfId)
    // An empty ids list binds only selfId.
    argIndex = 2
    for (_item: Long in ids) {
      stmt.bindLong(argIndex, _item)
      argIndex++
    }
    stmt.step()
  } finally {
    stmt.close()
  }
}
