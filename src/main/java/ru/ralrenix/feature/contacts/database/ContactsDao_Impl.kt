package ru.ralrenix.feature.contacts.database

import androidx.room3.EntityInsertAdapter
import androidx.room3.RoomDatabase
import androidx.room3.coroutines.createFlow
import androidx.room3.util.appendPlaceholders
import androidx.room3.util.getColumnIndexOrThrow
import androidx.room3.util.getTotalChangedRows
import androidx.room3.util.performInTransactionSuspending
import androidx.room3.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Room-backed implementation of ContactsDao. Every query and write is scoped by selfId, so rows
 * that belong to different self_id values never mix.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName")
public class ContactsDao_Impl(
  `__db`: RoomDatabase,
) : ContactsDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfContactEntity: EntityInsertAdapter<ContactEntity>

  private val __insertAdapterOfContactAvatarEntity: EntityInsertAdapter<ContactAvatarEntity>

  private val __insertAdapterOfContactGroupEntity: EntityInsertAdapter<ContactGroupEntity>

  private val __insertAdapterOfContactGroupMemberEntity:
      EntityInsertAdapter<ContactGroupMemberEntity>

  init {
    this.__db = `__db`
    // Bind indexes must follow the column order in createQuery. Reordering one without the other
    // writes values into the wrong columns.
    this.__insertAdapterOfContactEntity = object : EntityInsertAdapter<ContactEntity>() {
      // OR REPLACE means a row with the same key is overwritten rather than failing. Inserting the
      // same contact twice leaves the later values.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `contact` (`self_id`,`id`,`s`,`f_name`,`c_name`,`l_name`,`n_name`,`sort_key`,`state`,`last_seen`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ContactEntity) {
        statement.bindLong(1, entity.selfId)
        statement.bindLong(2, entity.id)
        val _tmpS: Long? = entity.s
        if (_tmpS == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpS)
        }
        val _tmpFName: String? = entity.fName
        if (_tmpFName == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpFName)
        }
        val _tmpCName: String? = entity.cName
        if (_tmpCName == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCName)
        }
        val _tmpLName: String? = entity.lName
        if (_tmpLName == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpLName)
        }
        // nName and sortKey are non-null and are bound without a null check. The read paths
        // likewise call getText on them directly.
        statement.bindText(7, entity.nName)
        statement.bindText(8, entity.sortKey)
        // state is stored as an integer. The read paths narrow it back with toInt.
        statement.bindLong(9, entity.state.toLong())
        val _tmpLastSeen: Long? = entity.lastSeen
        if (_tmpLastSeen == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpLastSeen)
        }
      }
    }
    this.__insertAdapterOfContactAvatarEntity = object : EntityInsertAdapter<ContactAvatarEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `contact_avatar` (`self_id`,`contact_id`,`hash`,`bytes`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ContactAvatarEntity) {
        statement.bindLong(1, entity.selfId)
        statement.bindLong(2, entity.contactId)
        val _tmpHash: Long? = entity.hash
        if (_tmpHash == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpHash)
        }
        val _tmpBytes: ByteArray? = entity.bytes
        if (_tmpBytes == null) {
          statement.bindNull(4)
        } else {
          statement.bindBlob(4, _tmpBytes)
        }
      }
    }
    this.__insertAdapterOfContactGroupEntity = object : EntityInsertAdapter<ContactGroupEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `contact_group` (`self_id`,`id`,`parent_id`,`level`,`name`,`create_date`,`image_key`,`image_hash`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ContactGroupEntity) {
        statement.bindLong(1, entity.selfId)
        statement.bindLong(2, entity.id)
        val _tmpParentId: Long? = entity.parentId
        if (_tmpParentId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpParentId)
        }
        statement.bindLong(4, entity.level.toLong())
        statement.bindText(5, entity.name)
        statement.bindLong(6, entity.createDate)
        val _tmpImageKey: String? = entity.imageKey
        if (_tmpImageKey == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpImageKey)
        }
        val _tmpImageHash: Long? = entity.imageHash
        if (_tmpImageHash == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpImageHash)
        }
      }
    }
    this.__insertAdapterOfContactGroupMemberEntity = object : EntityInsertAdapter<ContactGroupMemberEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `contact_group_member` (`self_id`,`contact_id`,`group_id`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ContactGroupMemberEntity) {
        statement.bindLong(1, entity.selfId)
        statement.bindLong(2, entity.contactId)
        statement.bindLong(3, entity.groupId)
      }
    }
  }

  /**
   * Passes false, true to performSuspending: a write connection, run in a transaction, so a
   * failing row leaves none of the batch inserted.
   */
  public override suspend fun insertContacts(rows: List<ContactEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfContactEntity.insert(_connection, rows)
  }

  public override suspend fun insertAvatars(rows: List<ContactAvatarEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfContactAvatarEntity.insert(_connection, rows)
  }

  public override suspend fun insertGroups(rows: List<ContactGroupEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfContactGroupEntity.insert(_connection, rows)
  }

  public override suspend fun insertGroupMembers(rows: List<ContactGroupMemberEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfContactGroupMemberEntity.insert(_connection, rows)
  }

  /**
   * Runs the interface's default applyContacts inside one transaction. Its deletes and inserts
   * commit together, or all roll back if any step throws.
   */
  public override suspend fun applyContacts(
    selfId: Long,
    contacts: List<ContactEntity>,
    avatars: List<ContactAvatarEntity>,
    membership: List<ContactGroupMemberEntity>,
    regrouped: List<Long>,
    keep: List<Long>,
  ): Unit = performInTransactionSuspending(__db) {
    // super@ is the interface body. Calling applyContacts on this instead would recurse into this
    // override.
    super@ContactsDao_Impl.applyContacts(selfId, contacts, avatars, membership, regrouped, keep)
  }

  /**
   * Wraps the default removeContacts in a transaction so its steps apply atomically.
   */
  public override suspend fun removeContacts(selfId: Long, ids: List<Long>): Unit = performInTransactionSuspending(__db) {
    super@ContactsDao_Impl.removeContacts(selfId, ids)
  }

  /**
   * Wraps the default applyGroups in a transaction so its steps apply atomically.
   */
  public override suspend fun applyGroups(selfId: Long, groups: List<ContactGroupEntity>): Unit = performInTransactionSuspending(__db) {
    super@ContactsDao_Impl.applyGroups(selfId, groups)
  }

  /**
   * Wraps the default clear in a transaction so its table wipes apply atomically.
   */
  public override suspend fun clear(selfId: Long): Unit = performInTransactionSuspending(__db) {
    super@ContactsDao_Impl.clear(selfId)
  }

  public override fun contacts(selfId: Long): Flow<List<ContactRow>> {
    // The avatar join is LEFT, so contacts without an avatar row still appear, with avatar_hash
    // null. Sorting by id after sort_key keeps the order stable for equal sort keys.
    val _sql: String = """
        |
        |        SELECT c.*, a.hash AS avatar_hash,
        |               (SELECT GROUP_CONCAT(m.group_id) FROM contact_group_member m
        |                 WHERE m.self_id = c.self_id AND m.contact_id = c.id) AS group_ids
        |          FROM contact c
        |          LEFT JOIN contact_avatar a ON a.self_id = c.self_id AND a.contact_id = c.id
        |         WHERE c.self_id = ?
        |         ORDER BY c.sort_key, c.id
        |        
        """.trimMargin()
    // The flow re-runs the query whenever any of these three tables changes. A table read by the
    // SQL but missing here would leave subscribers with stale rows.
    return createFlow(__db, false, arrayOf("contact_group_member","contact","contact_avatar")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, selfId)
      // Columns are looked up by name, so c.* can change order without breaking the reads. A
      // missing column throws here, before the first row is read.
      val _columnIndexOfSelfId: Int = getColumnIndexOrThrow(_stmt, "self_id")
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfS: Int = getColumnIndexOrThrow(_stmt, "s")
      val _columnIndexOfFName: Int = getColumnIndexOrThrow(_stmt, "f_name")
      val _columnIndexOfCName: Int = getColumnIndexOrThrow(_stmt, "c_name")
      val _columnIndexOfLName: Int = getColumnIndexOrThrow(_stmt, "l_name")
      val _columnIndexOfNName: Int = getColumnIndexOrThrow(_stmt, "n_name")
      val _columnIndexOfSortKey: Int = getColumnIndexOrThrow(_stmt, "sort_key")
      val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
      val _columnIndexOfLastSeen: Int = getColumnIndexOrThrow(_stmt, "last_seen")
      val _columnIndexOfAvatarHash: Int = getColumnIndexOrThrow(_stmt, "avatar_hash")
      val _columnIndexOfGroupIds: Int = getColumnIndexOrThrow(_stmt, "group_ids")
      val _result: MutableList<ContactRow> = mutableListOf()
      while (_stmt.step()) {
        val _item: ContactRow
        val _tmpSelfId: Long
        _tmpSelfId = _stmt.getLong(_columnIndexOfSelfId)
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpS: Long?
        if (_stmt.isNull(_columnIndexOfS)) {
          _tmpS = null
        } else {
          _tmpS = _stmt.getLong(_columnIndexOfS)
        }
        val _tmpFName: String?
        if (_stmt.isNull(_columnIndexOfFName)) {
          _tmpFName = null
        } else {
          _tmpFName = _stmt.getText(_columnIndexOfFName)
        }
        val _tmpCName: String?
        if (_stmt.isNull(_columnIndexOfCName)) {
          _tmpCName = null
        } else {
          _tmpCName = _stmt.getText(_columnIndexOfCName)
        }
        val _tmpLName: String?
        if (_stmt.isNull(_columnIndexOfLName)) {
          _tmpLName = null
        } else {
          _tmpLName = _stmt.getText(_columnIndexOfLName)
        }
        val _tmpNName: String
        _tmpNName = _stmt.getText(_columnIndexOfNName)
        val _tmpSortKey: String
        _tmpSortKey = _stmt.getText(_columnIndexOfSortKey)
        val _tmpState: Int
        _tmpState = _stmt.getLong(_columnIndexOfState).toInt()
        val _tmpLastSeen: Long?
        if (_stmt.isNull(_columnIndexOfLastSeen)) {
          _tmpLastSeen = null
        } else {
          _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen)
        }
        val _tmpAvatarHash: Long?
        if (_stmt.isNull(_columnIndexOfAvatarHash)) {
          _tmpAvatarHash = null
        } else {
          _tmpAvatarHash = _stmt.getLong(_columnIndexOfAvatarHash)
        }
        // GROUP_CONCAT joins ids with commas, e.g. "3,8". The order of ids within the string is
        // not fixed by the SQL. The value is null when the contact belongs to no group.
        val _tmpGroupIds: String?
        if (_stmt.isNull(_columnIndexOfGroupIds)) {
          _tmpGroupIds = null
        } else {
          _tmpGroupIds = _stmt.getText(_columnIndexOfGroupIds)
        }
        _item = ContactRow(_tmpSelfId,_tmpId,_tmpS,_tmpFName,_tmpCName,_tmpLName,_tmpNName,_tmpSortKey,_tmpState,_tmpLastSeen,_tmpAvatarHash,_tmpGroupIds)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Returns contacts of selfId in no guaranteed order, since the SQL has no ORDER BY.
   */
  public override suspend fun storedContacts(selfId: Long): List<ContactEntity> {
    val _sql: String = "SELECT * FROM contact WHERE self_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, selfId)
      val _columnIndexOfSelfId: Int = getColumnIndexOrThrow(_stmt, "self_id")
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfS: Int = getColumnIndexOrThrow(_stmt, "s")
      val _columnIndexOfFName: Int = getColumnIndexOrThrow(_stmt, "f_name")
      val _columnIndexOfCName: Int = getColumnIndexOrThrow(_stmt, "c_name")
      val _columnIndexOfLName: Int = getColumnIndexOrThrow(_stmt, "l_name")
      val _columnIndexOfNName: Int = getColumnIndexOrThrow(_stmt, "n_name")
      val _columnIndexOfSortKey: Int = getColumnIndexOrThrow(_stmt, "sort_key")
      val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
      val _columnIndexOfLastSeen: Int = getColumnIndexOrThrow(_stmt, "last_seen")
      val _result: MutableList<ContactEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: ContactEntity
        val _tmpSelfId: Long
        _tmpSelfId = _stmt.getLong(_columnIndexOfSelfId)
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpS: Long?
        if (_stmt.isNull(_columnIndexOfS)) {
          _tmpS = null
        } else {
          _tmpS = _stmt.getLong(_columnIndexOfS)
        }
        val _tmpFName: String?
        if (_stmt.isNull(_columnIndexOfFName)) {
          _tmpFName = null
        } else {
          _tmpFName = _stmt.getText(_columnIndexOfFName)
        }
        val _tmpCName: String?
        if (_stmt.isNull(_columnIndexOfCName)) {
          _tmpCName = null
        } else {
          _tmpCName = _stmt.getText(_columnIndexOfCName)
        }
        val _tmpLName: String?
        if (_stmt.isNull(_columnIndexOfLName)) {
          _tmpLName = null
        } else {
          _tmpLName = _stmt.getText(_columnIndexOfLName)
        }
        val _tmpNName: String
        _tmpNName = _stmt.getText(_columnIndexOfNName)
        val _tmpSortKey: String
        _tmpSortKey = _stmt.getText(_columnIndexOfSortKey)
        val _tmpState: Int
        _tmpState = _stmt.getLong(_columnIndexOfState).toInt()
        val _tmpLastSeen: Long?
        if (_stmt.isNull(_columnIndexOfLastSeen)) {
          _tmpLastSeen = null
        } else {
          _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen)
        }
        _item =
            ContactEntity(_tmpSelfId,_tmpId,_tmpS,_tmpFName,_tmpCName,_tmpLName,_tmpNName,_tmpSortKey,_tmpState,_tmpLastSeen)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Builds "contact_id IN (?,?,…)" with one placeholder per id. Very large lists can exceed
   * SQLite's host-parameter limit and fail at prepare. An empty ids returns an empty list.
   */
  public override suspend fun storedAvatars(selfId: Long, ids: List<Long>): List<ContactAvatarEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM contact_avatar WHERE self_id = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND contact_id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, selfId)
      // Index 1 holds selfId, so ids start at 2. For example, ids [7, 9] bind 7 at 2 and 9 at 3.
      _argIndex = 2
      for (_item in ids) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      val _columnIndexOfSelfId: Int = getColumnIndexOrThrow(_stmt, "self_id")
      val _columnIndexOfContactId: Int = getColumnIndexOrThrow(_stmt, "contact_id")
      val _columnIndexOfHash: Int = getColumnIndexOrThrow(_stmt, "hash")
      val _columnIndexOfBytes: Int = getColumnIndexOrThrow(_stmt, "bytes")
      val _result: MutableList<ContactAvatarEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item_1: ContactAvatarEntity
        val _tmpSelfId: Long
        _tmpSelfId = _stmt.getLong(_columnIndexOfSelfId)
        val _tmpContactId: Long
        _tmpContactId = _stmt.getLong(_columnIndexOfContactId)
        val _tmpHash: Long?
        if (_stmt.isNull(_columnIndexOfHash)) {
          _tmpHash = null
        } else {
          _tmpHash = _stmt.getLong(_columnIndexOfHash)
        }
        val _tmpBytes: ByteArray?
        if (_stmt.isNull(_columnIndexOfBytes)) {
          _tmpBytes = null
        } else {
          _tmpBytes = _stmt.getBlob(_columnIndexOfBytes)
        }
        _item_1 = ContactAvatarEntity(_tmpSelfId,_tmpContactId,_tmpHash,_tmpBytes)
        _result.add(_item_1)
      }
      _result
    }
  }

  /**
   * COUNT(*) always yields one row, so the 0 branch is only a fallback. The result is narrowed to
   * Int.
   */
  public override suspend fun contactCount(selfId: Long): Int {
    val _sql: String = "SELECT COUNT(*) FROM contact WHERE self_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, selfId)
      val _result: Int
      if (_stmt.step()) {
        val _tmp: Int
        _tmp = _stmt.getLong(0).toInt()
        _result = _tmp
      } else {
        _result = 0
      }
      _result
    }
  }

  /**
   * Rows with a null hash are filtered out in SQL, so the null branch below is not taken for rows
   * this query returns.
   */
  public override suspend fun avatarHashes(selfId: Long): List<AvatarHashRow> {
    val _sql: String = "SELECT contact_id, hash FROM contact_avatar WHERE self_id = ? AND hash IS NOT NULL"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, selfId)
      // Fixed indexes match the SELECT list order: contact_id is 0, hash is 1. Reordering the
      // SELECT requires changing both.
      val _columnIndexOfContactId: Int = 0
      val _columnIndexOfHash: Int = 1
      val _result: MutableList<AvatarHashRow> = mutableListOf()
      while (_stmt.step()) {
        val _item: AvatarHashRow
        val _tmpContactId: Long
        _tmpContactId = _stmt.getLong(_columnIndexOfContactId)
        val _tmpHash: Long?
        if (_stmt.isNull(_columnIndexOfHash)) {
          _tmpHash = null
        } else {
          _tmpHash = _stmt.getLong(_columnIndexOfHash)
        }
        _item = AvatarHashRow(_tmpContactId,_tmpHash)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Returns null both when no avatar row exists and when the row's bytes are NULL. The caller
   * cannot tell these apart.
   */
  public override suspend fun avatar(selfId: Long, contactId: Long): ByteArray? {
    val _sql: String = "SELECT bytes FROM contact_avatar WHERE self_id = ? AND contact_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, selfId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, contactId)
      val _result: ByteArray?
      if (_stmt.step()) {
        val _tmp: ByteArray?
        if (_stmt.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _stmt.getBlob(0)
        }
        _result = _tmp
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * level comes first, then name, with id as the tie-break. This flow observes only contact_group,
   * so membership changes do not re-emit it.
   */
  public override fun groups(selfId: Long): Flow<List<ContactGroupEntity>> {
    val _sql: String = "SELECT * FROM contact_group WHERE self_id = ? ORDER BY level, name, id"
    return createFlow(__db, false, arrayOf("contact_group")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, selfId)
      val _columnIndexOfSelfId: Int = getColumnIndexOrThrow(_stmt, "self_id")
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parent_id")
      val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfCreateDate: Int = getColumnIndexOrThrow(_stmt, "create_date")
      val _columnIndexOfImageKey: Int = getColumnIndexOrThrow(_stmt, "image_key")
      val _columnIndexOfImageHash: Int = getColumnIndexOrThrow(_stmt, "image_hash")
      val _result: MutableList<ContactGroupEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: ContactGroupEntity
        val _tmpSelfId: Long
        _tmpSelfId = _stmt.getLong(_columnIndexOfSelfId)
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpParentId: Long?
        if (_stmt.isNull(_columnIndexOfParentId)) {
          _tmpParentId = null
        } else {
          _tmpParentId = _stmt.getLong(_columnIndexOfParentId)
        }
        val _tmpLevel: Int
        _tmpLevel = _stmt.getLong(_columnIndexOfLevel).toInt()
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpCreateDate: Long
        _tmpCreateDate = _stmt.getLong(_columnIndexOfCreateDate)
        val _tmpImageKey: String?
        if (_stmt.isNull(_columnIndexOfImageKey)) {
          _tmpImageKey = null
        } else {
          _tmpImageKey = _stmt.getText(_columnIndexOfImageKey)
        }
        val _tmpImageHash: Long?
        if (_stmt.isNull(_columnIndexOfImageHash)) {
          _tmpImageHash = null
        } else {
          _tmpImageHash = _stmt.getLong(_columnIndexOfImageHash)
        }
        _item =
            ContactGroupEntity(_tmpSelfId,_tmpId,_tmpParentId,_tmpLevel,_tmpName,_tmpCreateDate,_tmpImageKey,_tmpImageHash)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Sets the presence state of one contact. A null lastSeen keeps the stored last_seen through
   * COALESCE instead of clearing it.
   */
  public override suspend fun updatePresence(
    selfId: Long,
    id: Long,
    state: Int,
    lastSeen: Long?,
  ): Int {
    val _sql: String = """
        |
        |        UPDATE contact
        |           SET state = ?,
        |               last_seen = COALESCE(?, last_seen)
        |         WHERE self_id = ? AND id = ?
        |        
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, state.toLong())
      _argIndex = 2
      // Binding NULL here is what makes COALESCE fall back to the current last_seen.
      if (lastSeen == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, lastSeen)
      }
      _argIndex = 3
      _stmt.bindLong(_argIndex, selfId)
      _argIndex = 4
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
      // Returns the rows changed by this UPDATE: 0 when no contact of selfId has this id,
      // otherwise 1. The row counts even if state was already equal.
      getTotalChangedRows(_connection).toInt()
    }
  }

  public override suspend fun clearPresence(selfId: Long) {
    // Only rows whose state is not already 0 are written, so cleared contacts are left untouched.
    val _sql: String = "UPDATE contact SET state = 0 WHERE self_id = ? AND state != 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, selfId)
      _stmt.step()
    }
  }

  /**
   * An empty ids yields "IN ()", which matches no row, so nothing is deleted.
   */
  public override suspend fun deleteContacts(selfId: Long, ids: List<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM contact WHERE self_id = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, selfId)
      _argIndex = 2
      for (_item in ids) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      _stmt.step()
    }
  }

  /**
   * As in deleteContacts, an empty ids deletes nothing.
   */
  public override suspend fun deleteAvatars(selfId: Long, ids: List<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM contact_avatar WHERE self_id = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND contact_id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, selfId)
      _argIndex = 2
      for (_item in ids) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      _stmt.step()
    }
  }

  /**
   * As in deleteContacts, an empty ids deletes nothing.
   */
  public override suspend fun deleteMembershipOf(selfId: Long, ids: List<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM contact_group_member WHERE self_id = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND contact_id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, selfId)
      _argIndex = 2
      for (_item in ids) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      _stmt.step()
    }
  }

  /**
   * Removes every contact of selfId whose id is not in keep. An empty keep yields "NOT IN ()",
   * which SQLite treats as true for every row, so all contacts of selfId are deleted.
   */
  public override suspend fun deleteContactsMissingFrom(selfId: Long, keep: List<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM contact WHERE self_id = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND id NOT IN (")
    val _inputSize: Int = keep.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, selfId)
      _argIndex = 2
      for (_item in keep) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      _stmt.step()
    }
  }

  /**
   * Same rule as deleteContactsMissingFrom, applied to avatars: an empty keep deletes every avatar
   * of selfId.
   */
  public override suspend fun deleteAvatarsMissingFrom(selfId: Long, keep: List<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM contact_avatar WHERE self_id = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND contact_id NOT IN (")
    val _inputSize: Int = keep.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, selfId)
      _argIndex = 2
      for (_item in keep) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      _stmt.step()
    }
  }

  /**
   * Same rule for group membership: an empty keep drops all membership rows of selfId.
   */
  public override suspend fun deleteMembershipMissingFrom(selfId: Long, keep: List<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM contact_group_member WHERE self_id = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND contact_id NOT IN (")
    val _inputSize: Int = keep.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, selfId)
      _argIndex = 2
      for (_item in keep) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      _stmt.step()
    }
  }

  /**
   * Deletes every group of selfId. Membership rows are not touched by this statement.
   */
  public override suspend fun deleteGroups(selfId: Long) {
    val _sql: String = "DELETE FROM contact_group WHERE self_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, selfId)
      _stmt.step()
    }
  }

  /**
   * Deletes every contact of selfId. Avatars and membership have their own delete methods.
   */
  public override suspend fun deleteAllContacts(selfId: Long) {
    val _sql: String = "DELETE FROM contact WHERE self_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, selfId)
      _stmt.step()
    }
  }

  public override suspend fun deleteAllAvatars(selfId: Long) {
    val _sql: String = "DELETE FROM contact_avatar WHERE self_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, selfId)
      _stmt.step()
    }
  }

  public override suspend fun deleteAllMembership(selfId: Long) {
    val _sql: String = "DELETE FROM contact_group_member WHERE self_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, selfId)
      _stmt.step()
    }
  }

  /**
   * No column or return-type converters are needed, since all columns map to Long, String, Int or
   * ByteArray directly.
   */
  public companion object {
    public fun getRequiredColumnConverters(): List<KClass<*>> = emptyList()

    public fun getRequiredDaoReturnTypeConverters(): List<KClass<*>> = emptyList()
  }
}
