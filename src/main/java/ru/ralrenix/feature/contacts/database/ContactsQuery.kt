/*
 * Runs a prepared query with selfId bound to its first parameter and turns every result row into a
 * ContactRow, in the order the SQL returns them. Column positions are looked up by name once, then
 * each step reads one row, mapping SQL NULL to Kotlin null for optional fields. The statement is
 * closed whether mapping finishes or throws.
 */
package ru.ralrenix.feature.contacts.database

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * The sql must declare at least one parameter and return all nineteen named columns; a query that
 * matches no rows yields an empty list.
 */
public suspend fun queryContacts(
  connection: SQLiteConnection,
  sql: String,
  selfId: Long,
): List<ContactRow> {
  val _stmt: SQLiteStatement = connection.prepare(sql)
  var _argIndex: Int = 1
  try {
    // Parameter indices start at 1, so this fills the first placeholder.
    _stmt.bindLong(_argIndex, selfId)
    // Resolving indices before the loop avoids a name lookup per row, and a column absent from the
    // result makes this throw before any row is read.
    val _columnIndexOfSelfId: Int = getColumnIndexOrThrow(_stmt, "self_id")
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfLogin: Int = getColumnIndexOrThrow(_stmt, "login")
    val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
    val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
    val _columnIndexOfLastSeen: Int = getColumnIndexOrThrow(_stmt, "last_seen")
    val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
    val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
    val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
    val _columnIndexOfBio: Int = getColumnIndexOrThrow(_stmt, "bio")
    val _columnIndexOfBirthDate: Int = getColumnIndexOrThrow(_stmt, "birth_date")
    val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
    val _columnIndexOfDigitalFootprint: Int = getColumnIndexOrThrow(_stmt, "digital_footprint")
    val _columnIndexOfGrants: Int = getColumnIndexOrThrow(_stmt, "grants")
    val _columnIndexOfIsSelf: Int = getColumnIndexOrThrow(_stmt, "is_self")
    val _columnIndexOfSortKey: Int = getColumnIndexOrThrow(_stmt, "sort_key")
    val _columnIndexOfAvatarHash: Int = getColumnIndexOrThrow(_stmt, "avatar_hash")
    val _columnIndexOfGroupIds: Int = getColumnIndexOrThrow(_stmt, "group_ids")
    val _result: MutableList<ContactRow> = mutableListOf()
    // step advances one row and returns false once the rows run out.
    while (_stmt.step()) {
      val _item: ContactRow
      val _tmpSelfId: Long
      _tmpSelfId = _stmt.getLong(_columnIndexOfSelfId)
      val _tmpId: Long
      _tmpId = _stmt.getLong(_columnIndexOfId)
      val _tmpName: String
      // name and login, like sort_key below, are read without a NULL check, so the query must
      // supply values for them.
      _tmpName = _stmt.getText(_columnIndexOfName)
      val _tmpLogin: String
      _tmpLogin = _stmt.getText(_columnIndexOfLogin)
      // Optional columns are tested with isNull first, so a stored NULL becomes null rather than a
      // read value.
      val _tmpNumber: String?
      if (_stmt.isNull(_columnIndexOfNumber)) {
        _tmpNumber = null
      } else {
        _tmpNumber = _stmt.getText(_columnIndexOfNumber)
      }
      val _tmpState: Int
      // state is read as a Long and narrowed with toInt, which keeps only the low 32 bits; for
      // example, 4294967297 becomes 1.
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
      // is_self is an integer flag: 0 maps to false, and any other value, such as 1 or 2, maps to
      // true.
      _tmp = _stmt.getLong(_columnIndexOfIsSelf).toInt()
      _tmpIsSelf = _tmp != 0
      val _tmpSortKey: String
      _tmpSortKey = _stmt.getText(_columnIndexOfSortKey)
      val _tmpAvatarHash: String?
      if (_stmt.isNull(_columnIndexOfAvatarHash)) {
        _tmpAvatarHash = null
      } else {
        _tmpAvatarHash = _stmt.getText(_columnIndexOfAvatarHash)
      }
      val _tmpGroupIds: String?
      if (_stmt.isNull(_columnIndexOfGroupIds)) {
        _tmpGroupIds = null
      } else {
        _tmpGroupIds = _stmt.getText(_columnIndexOfGroupIds)
      }
      // The arguments are positional, so their order must match the order of ContactRow's
      // constructor parameters.
      _item =
          ContactRow(_tmpSelfId,_tmpId,_tmpName,_tmpLogin,_tmpNumber,_tmpState,_tmpLastSeen,_tmpPosition,_tmpPhone,_tmpEmail,_tmpBio,_tmpBirthDate,_tmpGender,_tmpDigitalFootprint,_tmpGrants,_tmpIsSelf,_tmpSortKey,_tmpAvatarHash,_tmpGroupIds)
      _result.add(_item)
    }
    return _result
  } finally {
    // Closing in finally releases the statement both on a normal return and on any exception from
    // binding, lookup or reading.
    _stmt.close()
  }
}
