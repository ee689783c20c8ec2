/*
 * Queries avatars for selfId and a list of contact ids, mapping each row to a ContactAvatarEntity.
 * Parameter 1 gets selfId and parameters 2 onward get the ids in order, so the SQL needs 1 +
 * ids.size placeholders. Column indexes are resolved by name after binding and reused for each
 * row; bytes and hash may be null.
 */
package ru.ralrenix.feature.contacts.database

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

internal suspend fun storedAvatars(
  connection: SQLiteConnection,
  sql: String,
  selfId: Long,
  ids: List<Long>,
): List<ContactAvatarEntity> {
  val stmt = connection.prepare(sql)
  try {
    var argIndex = 1
    stmt.bindLong(argIndex, selfId)
    argIndex = 2
    for (_item: Long in ids) {
      stmt.bindLong(argIndex, _item)
      argIndex++
    }
    val _columnIndexOfSelfId: Int = getColumnIndexOrThrow(stmt, "self_id")
    val _columnIndexOfContactId: Int = getColumnIndexOrThrow(stmt, "contact_id")
    val _columnIndexOfBytes: Int = getColumnIndexOrThrow(stmt, "bytes")
    val _columnIndexOfHash: Int = getColumnIndexOrThrow(stmt, "hash")
    val _result: MutableList<ContactAvatarEntity> = mutableListOf()
    while (stmt.step()) {
      val _item: ContactAvatarEntity
      val _tmpSelfId: Long
      _tmpSelfId = stmt.getLong(_columnIndexOfSelfId)
      val _tmpContactId: Long
      _tmpContactId = stmt.getLong(_columnIndexOfContactId)
      val _tmpBytes: ByteArray?
      if (stmt.isNull(_columnIndexOfBytes)) {
        _tmpBytes = null
      } else {
        _tmpBytes = stmt.getBlob(_columnIndexOfBytes)
      }
      val _tmpHash: String?
      if (stmt.isNull(_columnIndexOfHash)) {
        _tmpHash = null
      } else {
        _tmpHash = stmt.getText(_columnIndexOfHash)
      }
      _item = ContactAvatarEntity(_tmpSelfId,_tmpContactId,_tmpBytes,_tmpHash)
      _result.add(_item)
    }
    // Rows keep the order returned by the query.
    return _result
  } finally {
    stmt.close()
  }
}
