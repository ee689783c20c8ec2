/*
 * Provides Room-backed storage for contacts, their avatars, contact groups and group membership,
 * with every query and delete scoped by a self_id value. Single-statement reads and writes run on
 * a connection from __db through performSuspending. The multi-step operations run ContactsDao's
 * own default bodies inside one transaction. contacts and groups return Flows that re-run their
 * query when the tables they read change. Statements that take an id list build an IN or NOT IN
 * clause sized to that list before binding.
 */
package ru.ralrenix.feature.contacts.database

import androidx.room3.EntityInsertAdapter
import androidx.room3.RoomDatabase
import androidx.room3.coroutines.createFlow
import androidx.room3.util.appendPlaceholders
import androidx.room3.util.performInTransactionSuspending
import androidx.room3.util.performSuspending
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Each method builds its SQL text first and then hands it, with the bound arguments, to a block
 * run on a database connection. The suppressions cover the underscore-prefixed local names this
 * style uses.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName")
public class ContactsDao_Impl(
  `__db`: RoomDatabase,
) : ContactsDao {
  /**
   * Every read, write, flow and transaction below goes through this database.
   */
  private val __db: RoomDatabase

  /**
   * The four insert adapters are created once in init and reused on every insert call.
   */
  private val __insertAdapterOfContactEntity: EntityInsertAdapter<ContactEntity>

  private val __insertAdapterOfContactAvatarEntity: EntityInsertAdapter<ContactAvatarEntity>

  private val __insertAdapterOfContactGroupEntity: EntityInsertAdapter<ContactGroupEntity>

  private val __insertAdapterOfContactGroupMemberEntity:
      EntityInsertAdapter<ContactGroupMemberEntity>

  /**
   * The constructor parameter and the field share the name __db, so the backticks and this. tell
   * them apart.
   */
  init {
    this.__db = `__db`
    this.__insertAdapterOfContactEntity = ContactInsertAdapter()
    this.__insertAdapterOfContactAvatarEntity = ContactAvatarInsertAdapter()
    this.__insertAdapterOfContactGroupEntity = ContactGroupInsertAdapter()
    this.__insertAdapterOfContactGroupMemberEntity = ContactGroupMemberInsertAdapter()
  }

  /**
   * Each of the four insert methods passes the whole list to its adapter in a single write call.
   * The flags false, true ask for a writable connection inside a transaction, so a batch is stored
   * as one unit.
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
   * The body comes from ContactsDao's default implementation. Wrapping it here makes every
   * statement it issues commit or roll back together, so readers never see a half-applied sync.
   */
  public override suspend fun applyContacts(
    selfId: Long,
    contacts: List<ContactEntity>,
    avatars: List<ContactAvatarEntity>,
    membership: List<ContactGroupMemberEntity>,
    regrouped: List<Long>,
    keep: List<Long>?,
  ): Unit = performInTransactionSuspending(__db) {
    // The super@ qualifier calls the interface's default body. A plain call would land back on
    // this override and nest the transaction again.
    super@ContactsDao_Impl.applyContacts(selfId, contacts, avatars, membership, regrouped, keep)
  }

  /**
   * removeContacts, applyGroups and clear follow the same pattern: an interface default body run
   * inside one transaction.
   */
  public override suspend fun removeContacts(selfId: Long, ids: List<Long>): Unit = performInTransactionSuspending(__db) {
    super@ContactsDao_Impl.removeContacts(selfId, ids)
  }

  public override suspend fun applyGroups(selfId: Long, groups: List<ContactGroupEntity>): Unit = performInTransactionSuspending(__db) {
    super@ContactsDao_Impl.applyGroups(selfId, groups)
  }

  public override suspend fun clear(selfId: Long): Unit = performInTransactionSuspending(__db) {
    super@ContactsDao_Impl.clear(selfId)
  }

  /**
   * For each contact the LEFT JOIN keeps rows that have no avatar, leaving avatar_hash null. The
   * correlated subquery folds that contact's group ids into one comma-separated string, or null
   * when the contact has no membership rows. Ordering by id after sort_key keeps contacts with
   * equal sort keys in a stable order.
   */
  public override fun contacts(selfId: Long): Flow<List<ContactRow>> {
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
    // The table list matches the three tables the SQL reads. A change to membership or avatars
    // alone therefore also re-emits the list. Leaving one out would let the emitted rows go stale.
    return createFlow(__db, false, arrayOf("contact_group_member","contact","contact_avatar")) { _connection ->
      queryContacts(_connection, _sql, selfId)
    }
  }

  /**
   * The flags true, false request a read-only connection without a transaction, which is how every
   * plain read here is run.
   */
  public override suspend fun storedContacts(selfId: Long): List<ContactEntity> {
    val _sql: String = "SELECT * FROM contact WHERE self_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      storedContactsQuery(_connection, _sql, selfId)
    }
  }

  /**
   * appendPlaceholders writes one ? per id. For example, three ids give "contact_id IN (?,?,?)",
   * and self_id is bound first, ahead of them.
   */
  public override suspend fun storedAvatars(selfId: Long, ids: List<Long>): List<ContactAvatarEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM contact_avatar WHERE self_id = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND contact_id IN (")
    val _inputSize: Int = ids.size
    // The placeholder count must equal ids.size, so the same list has to be passed on to the
    // binding step.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      storedAvatars(_connection, _sql, selfId, ids)
    }
  }

  /**
   * COUNT(*) always yields one row, so the 0 branch of countContacts is only a fallback. The result
   * is narrowed to Int.
   */
  public override suspend fun contactCount(selfId: Long): Int {
    val _sql: String = "SELECT COUNT(*) FROM contact WHERE self_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      countContacts(_connection, _sql, selfId)
    }
  }

  /**
   * Rows with a null hash are filtered out in SQL, so every row read back carries a hash.
   */
  public override suspend fun avatarHashes(selfId: Long): List<AvatarHashRow> {
    val _sql: String = "SELECT contact_id, hash FROM contact_avatar WHERE self_id = ? AND hash IS NOT NULL"
    return performSuspending(__db, true, false) { _connection ->
      loadAvatarHashes(_connection, _sql, selfId)
    }
  }

  /**
   * The result is nullable because the contact may have no avatar row at all.
   */
  public override suspend fun avatar(selfId: Long, contactId: Long): ByteArray? {
    val _sql: String = "SELECT bytes FROM contact_avatar WHERE self_id = ? AND contact_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      loadAvatarBytes(_connection, _sql, selfId, contactId)
    }
  }

  public override fun groups(selfId: Long): Flow<List<ContactGroupEntity>> {
    // Sorting by level, then name, then id gives a fixed order even when two groups share a level
    // and a name.
    val _sql: String = "SELECT * FROM contact_group WHERE self_id = ? ORDER BY level, name, id"
    return createFlow(__db, false, arrayOf("contact_group")) { _connection ->
      groups(_connection, _sql, selfId)
    }
  }

  public override suspend fun updatePresence(
    selfId: Long,
    id: Long,
    state: Int,
    lastSeen: Long?,
  ): Int {
    // COALESCE keeps the stored last_seen when lastSeen is null. For example, with a stored value
    // of 500, passing null leaves it at 500, while passing 900 overwrites it with 900. The state
    // column is always overwritten.
    val _sql: String = """
        |
        |        UPDATE contact
        |           SET state = ?,
        |               last_seen = COALESCE(?, last_seen)
        |         WHERE self_id = ? AND id = ?
        |        
        """.trimMargin()
    // The arguments follow the placeholder order in the SQL: state, then lastSeen, then selfId,
    // then id.
    return performSuspending(__db, false, true) { _connection ->
      updatePresenceQuery(_connection, _sql, state, lastSeen, selfId, id)
    }
  }

  public override suspend fun clearPresence(selfId: Long) {
    // The state != 0 filter skips rows that are already cleared, so only rows that actually change
    // are written.
    val _sql: String = "UPDATE contact SET state = 0 WHERE self_id = ? AND state != 0"
    return performSuspending(__db, false, true) { _connection ->
      clearPresence(_connection, _sql, selfId)
    }
  }

  /**
   * deleteContacts, deleteAvatars and deleteMembershipOf build the same sized IN list, each
   * against its own table and id column.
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
      deleteContacts(_connection, _sql, selfId, ids)
    }
  }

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
      deleteAvatars(_connection, _sql, selfId, ids)
    }
  }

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
      deleteMembershipOf(_connection, _sql, selfId, ids)
    }
  }

  /**
   * The keep list inverts the match: every row of this self_id whose id is absent from keep is
   * deleted. For example, stored ids 1, 2, 3 with keep [1, 3] remove only row 2.
   */
  public override suspend fun deleteContactsMissingFrom(selfId: Long, keep: List<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM contact WHERE self_id = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND id NOT IN (")
    val _inputSize: Int = keep.size
    // SQLite accepts an empty list. With no kept ids the clause becomes NOT IN (), which is true
    // for every row, so all rows of this self_id match.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      deleteContactsMissingFrom(_connection, _sql, selfId, keep)
    }
  }

  /**
   * The same NOT IN logic as deleteContactsMissingFrom, applied to contact_avatar by contact_id.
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
      deleteAvatarsMissingFrom(_connection, _sql, selfId, keep)
    }
  }

  /**
   * The same NOT IN logic, applied to contact_group_member, so only membership rows of kept
   * contacts remain.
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
      deleteMembershipMissingFrom(_connection, _sql, selfId, keep)
    }
  }

  /**
   * This and the three deleteAll methods remove every row of one table for a single self_id and
   * leave other self_id values untouched.
   */
  public override suspend fun deleteGroups(selfId: Long) {
    val _sql: String = "DELETE FROM contact_group WHERE self_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      deleteGroups(_connection, _sql, selfId)
    }
  }

  public override suspend fun deleteAllContacts(selfId: Long) {
    val _sql: String = "DELETE FROM contact WHERE self_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      deleteAllContacts(_connection, _sql, selfId)
    }
  }

  public override suspend fun deleteAllAvatars(selfId: Long) {
    val _sql: String = "DELETE FROM contact_avatar WHERE self_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      deleteAllAvatars(_connection, _sql, selfId)
    }
  }

  public override suspend fun deleteAllMembership(selfId: Long) {
    val _sql: String = "DELETE FROM contact_group_member WHERE self_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      deleteAllMembership(_connection, _sql, selfId)
    }
  }

  public companion object {
    /**
     * Both lists are empty, so this DAO needs no type converters for its columns or its return
     * types.
     */
    public fun getRequiredColumnConverters(): List<KClass<*>> = emptyList()

    public fun getRequiredDaoReturnTypeConverters(): List<KClass<*>> = emptyList()
  }
}
