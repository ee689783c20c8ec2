/*
 * Reads every row of a query bound to selfId into a list of ContactGroupEntity. Column positions
 * are looked up by name once, before the first step, and reused for each row. Nullable columns are
 * checked with isNull before reading, so SQL NULL becomes Kotlin null rather than a zero or empty
 * value. The statement is closed in the finally block after the list is returned or on failure.
 */
package ru.ralrenix.feature.contacts.database

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

internal suspend fun groups(connection: SQLiteConnection, sql: String, selfId: Long): List<ContactGroupEntity> {
  val stmt = connection.prepare(sql)
  try {
    var argIndex = 1
    stmt.bindLong(argIndex, selfId)
    // Throws if the result set lacks any of these eight columns.
    val _columnIndexOfSelfId: Int = getColumnIndexOrThrow(stmt, "self_id")
    val _columnIndexOfId: Int = getColumnIndexOrThrow(stmt, "id")
    val _columnIndexOfParentId: Int = getColumnIndexOrThrow(stmt, "parent_id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(stmt, "name")
    val _columnIndexOfTag: Int = getColumnIndexOrThrow(stmt, "tag")
    val _columnIndexOfOwnerId: Int = getColumnIndexOrThrow(stmt, "owner_id")
    val _columnIndexOfGrants: Int = getColumnIndexOrThrow(stmt, "grants")
    val _columnIndexOfLevel: Int = getColumnIndexOrThrow(stmt, "level")
    val _result: MutableList<ContactGroupEntity> = mutableListOf()
    // step returns false once rows run out, so an empty result gives an empty list.
    while (stmt.step()) {
      val _item: ContactGroupEntity
      val _tmpSelfId: Long
      _tmpSelfId = stmt.getLong(_columnIndexOfSelfId)
      val _tmpId: Long
      _tmpId = stmt.getLong(_columnIndexOfId)
      val _tmpParentId: Long?
      if (stmt.isNull(_columnIndexOfParentId)) {
        _tmpParentId = null
      } else {
        _tmpParentId = stmt.getLong(_columnIndexOfParentId)
      }
      val _tmpName: String
      _tmpName = stmt.getText(_columnIndexOfName)
      val _tmpTag: String?
      if (stmt.isNull(_columnIndexOfTag)) {
        _tmpTag = null
      } else {
        _tmpTag = stmt.getText(_columnIndexOfTag)
      }
      val _tmpOwnerId: Long?
      if (stmt.isNull(_columnIndexOfOwnerId)) {
        _tmpOwnerId = null
      } else {
        _tmpOwnerId = stmt.getLong(_columnIndexOfOwnerId)
      }
      val _tmpGrants: Int
      // toInt keeps only the low 32 bits of the stored integer.
      _tmpGrants = stmt.getLong(_columnIndexOfGrants).toInt()
      val _tmpLevel: Int
      _tmpLevel = stmt.getLong(_columnIndexOfLevel).toInt()
      _item =
          ContactGroupEntity(_tmpSelfId,_tmpId,_tmpParentId,_tmpName,_tmpTag,_tmpOwnerId,_tmpGrants,_tmpLevel)
      _result.add(_item)
    }
    return _result
  } finally {
    stmt.close()
  }
}
