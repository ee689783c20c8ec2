/*
 * Binds selfId and the keep ids into the given SQL, runs one step, and closes the statement even
 * if binding throws.
 */
package ru.ralrenix.feature.contacts.database

import androidx.sqlite.SQLiteConnection

internal suspend fun deleteMembershipMissingFrom(
  connection: SQLiteConnection,
  sql: String,
  selfId: Long,
  keep: List<Long>,
) {
  val stmt = connection.prepare(sql)
  try {
    var argIndex = 1
    stmt.bindLong(argIndex, selfId)
    argIndex = 2
    // With keep [7, 9], 7 goes to parameter 2 and 9 to parameter 3.
    for (_item: Long in keep) {
      stmt.bindLong(argIndex, _item)
      argIndex++
    }
    stmt.step()
  } finally {
    stmt.close()
  }
}
