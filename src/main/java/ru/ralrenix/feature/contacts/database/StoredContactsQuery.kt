/*
 * Runs a caller-supplied SELECT with selfId bound to its first parameter and turns each result row
 * into a ContactEntity, returning them in the order the statement yields them. Column positions
 * are looked up by name once, before any row is read, and then reused for every row. Nullable
 * columns go through an isNull check, and non-null columns are read directly. The prepared
 * statement is closed on every exit path.
 */
package ru.ralrenix.feature.contacts.database

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Only parameter 1 is bound, to selfId, so the sql must take its filter value there, and its
 * result must include every column looked up below.
 */
internal suspend fun storedContactsQuery(connection: SQLiteConnection, sql: String, selfId: Long): List<ContactEntity> {
  val _stmt: SQLiteStatement = connection.prepare(sql)
  val _argIndex: Int = 1
  try {
    _stmt.bindLong(_argIndex, selfId)
    val _stmtCursor: SQLiteStatement = _stmt
    // Looking columns up by name lets the query return them in any order or add extra ones; a
    // missing column makes this throw before any row is mapped.
    val _columnIndexOfSelfId: Int = getColumnIndexOrThrow(_stmtCursor, "self_id")
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmtCursor, "id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmtCursor, "name")
    val _columnIndexOfLogin: Int = getColumnIndexOrThrow(_stmtCursor, "login")
    val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmtCursor, "number")
    val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmtCursor, "state")
    val _columnIndexOfLastSeen: Int = getColumnIndexOrThrow(_stmtCursor, "last_seen")
    val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmtCursor, "position")
    val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmtCursor, "phone")
    val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmtCursor, "email")
    val _columnIndexOfBio: Int = getColumnIndexOrThrow(_stmtCursor, "bio")
    val _columnIndexOfBirthDate: Int = getColumnIndexOrThrow(_stmtCursor, "birth_date")
    val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmtCursor, "gender")
    val _columnIndexOfDigitalFootprint: Int = getColumnIndexOrThrow(_stmtCursor, "digital_footprint")
    val _columnIndexOfGrants: Int = getColumnIndexOrThrow(_stmtCursor, "grants")
    val _columnIndexOfIsSelf: Int = getColumnIndexOrThrow(_stmtCursor, "is_self")
    val _columnIndexOfSortKey: Int = getColumnIndexOrThrow(_stmtCursor, "sort_key")
    // If no row matches, the loop never runs and an empty list is returned.
    val _result: MutableList<ContactEntity> = mutableListOf()
    // step() moves to the next row and returns false once the rows run out.
    while (_stmt.step()) {
      val _item: ContactEntity
      val _tmpSelfId: Long
      _tmpSelfId = _stmt.getLong(_columnIndexOfSelfId)
      val _tmpId: Long
      _tmpId = _stmt.getLong(_columnIndexOfId)
      val _tmpName: String
      // name, login and sort_key are read without a null check because their Kotlin types are
      // non-null.
      _tmpName = _stmt.getText(_columnIndexOfName)
      val _tmpLogin: String
      _tmpLogin = _stmt.getText(_columnIndexOfLogin)
      val _tmpNumber: String?
      if (_stmt.isNull(_columnIndexOfNumber)) {
        _tmpNumber = null
      } else {
        _tmpNumber = _stmt.getText(_columnIndexOfNumber)
      }
      val _tmpState: Int
      // The integer column is read as Long and narrowed with toInt(), so only values within Int
      // range keep their value.
      _tmpState = _stmt.getLong(_columnIndexOfState).toInt()
      val _tmpLastSeen: Long?
      if (_stmt.isNull(_columnIndexOfLastSeen)) {
        _tmpLastSeen = null
      } else {
        _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen)
      }
      val _tmpPosition: String?
      if (_stmt.isNull(_columnIndexOfPosition)) {
        _tmpPosition = null
      } else {
        _tmpPosition = _stmt.getText(_columnIndexOfPosition)
      }
      val _tmpPhone: String?
      if (_stmt.isNull(_columnIndexOfPhone)) {
        _tmpPhone = null
      } else {
        _tmpPhone = _stmt.getText(_columnIndexOfPhone)
      }
      val _tmpEmail: String?
      if (_stmt.isNull(_columnIndexOfEmail)) {
        _tmpEmail = null
      } else {
        _tmpEmail = _stmt.getText(_columnIndexOfEmail)
      }
      val _tmpBio: String?
      if (_stmt.isNull(_columnIndexOfBio)) {
        _tmpBio = null
      } else {
        _tmpBio = _stmt.getText(_columnIndexOfBio)
      }
      val _tmpBirthDate: String?
      if (_stmt.isNull(_columnIndexOfBirthDate)) {
        _tmpBirthDate = null
      } else {
        _tmpBirthDate = _stmt.getText(_columnIndexOfBirthDate)
      }
      val _tmpGender: String?
      if (_stmt.isNull(_columnIndexOfGender)) {
        _tmpGender = null
      } else {
        _tmpGender = _stmt.getText(_columnIndexOfGender)
      }
      val _tmpDigitalFootprint: String?
      if (_stmt.isNull(_columnIndexOfDigitalFootprint)) {
        _tmpDigitalFootprint = null
      } else {
        _tmpDigitalFootprint = _stmt.getText(_columnIndexOfDigitalFootprint)
      }
      val _tmpGrants: Int?
      if (_stmt.isNull(_columnIndexOfGrants)) {
        _tmpGrants = null
      } else {
        _tmpGrants = _stmt.getLong(_columnIndexOfGrants).toInt()
      }
      val _tmpIsSelf: Boolean
      val _tmp: Int
      _tmp = _stmt.getLong(_columnIndexOfIsSelf).toInt()
      // Any nonzero stored value counts as true, so both 1 and 2 give true and only 0 gives false.
      _tmpIsSelf = _tmp != 0
      val _tmpSortKey: String
      _tmpSortKey = _stmt.getText(_columnIndexOfSortKey)
      // Arguments are positional and must stay in the ContactEntity constructor's parameter order.
      _item = ContactEntity(_tmpSelfId,_tmpId,_tmpName,_tmpLogin,_tmpNumber,_tmpState,_tmpLastSeen,_tmpPosition,_tmpPhone,_tmpEmail,_tmpBio,_tmpBirthDate,_tmpGender,_tmpDigitalFootprint,_tmpGrants,_tmpIsSelf,_tmpSortKey)
      _result.add(_item)
    }
    return _result
  } finally {
    _stmt.close()
  }
}
