/*
 * Stores and reads per-user call history rows in the `call_history` table through a Room database.
 * An insert adapter built once in `init` binds each entity's twelve fields to an INSERT OR REPLACE
 * statement, so a row that conflicts with an existing one replaces it. `history` returns a Flow
 * that reruns its query whenever `call_history` changes and maps each row back into an entity,
 * newest first. `trim` keeps only a user's most recent rows and `clear` removes all of them. Each
 * write goes through `performSuspending` on a writable connection, and `record` wraps the
 * interface's own logic in one transaction.
 */
package ru.ralrenix.feature.conference.info.database

import androidx.room3.EntityInsertAdapter
import androidx.room3.RoomDatabase
import androidx.room3.coroutines.createFlow
import androidx.room3.util.getColumnIndexOrThrow
import androidx.room3.util.performInTransactionSuspending
import androidx.room3.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class CallHistoryDao_Impl(
  __db: RoomDatabase,
) : CallHistoryDao {
  /**
   * Database handle shared by every method here; it is assigned once in init and never replaced.
   */
  private val __db: RoomDatabase

  /**
   * Built once and reused for every insert, so the SQL text and binding order are fixed for the
   * object's lifetime.
   */
  private val __insertAdapterOfCallHistoryEntity: EntityInsertAdapter<CallHistoryEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfCallHistoryEntity = object : EntityInsertAdapter<CallHistoryEntity>() {
      // The column order here must match the positional indices 1 to 12 used in bind; adding or
      // reordering a column means changing both together.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `call_history` (`guid`,`self_id`,`conference_tag`,`name`,`founder`,`founder_id`,`members`,`started_at`,`ended_at`,`duration_sec`,`direction`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds by position. The nullable fields founder, founderId and direction get an explicit
      // SQL NULL rather than a value.
      protected override fun bind(statement: SQLiteStatement, entity: CallHistoryEntity) {
        statement.bindText(1, entity.guid)
        statement.bindLong(2, entity.selfId)
        statement.bindText(3, entity.conferenceTag)
        statement.bindText(4, entity.name)
        val _tmpFounder: String? = entity.founder
        if (_tmpFounder == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpFounder)
        }
        val _tmpFounderId: Long? = entity.founderId
        if (_tmpFounderId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpFounderId)
        }
        statement.bindText(7, entity.members)
        statement.bindLong(8, entity.startedAt)
        statement.bindLong(9, entity.endedAt)
        // durationSec is an Int but is widened to Long, because the statement binds all integers
        // as 64-bit.
        statement.bindLong(10, entity.durationSec.toLong())
        val _tmpDirection: String? = entity.direction
        if (_tmpDirection == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpDirection)
        }
        statement.bindLong(12, entity.updatedAt)
      }
    }
  }

  /**
   * The flags passed are Room's read-only (false) and in-transaction (true) settings, so the
   * insert runs as a writable, transactional operation.
   */
  public override suspend fun insert(entry: CallHistoryEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfCallHistoryEntity.insert(_connection, entry)
  }

  // Runs the interface's default record logic inside a single transaction.
  public override suspend fun record(entry: CallHistoryEntity): Unit = performInTransactionSuspending(__db) {
    super@CallHistoryDao_Impl.record(entry)
  }

  public override fun history(selfId: Long): Flow<List<CallHistoryEntity>> {
    // Rows come back newest first by updated_at; ties keep whatever order SQLite yields.
    val _sql: String = "SELECT * FROM call_history WHERE self_id = ? ORDER BY updated_at DESC"
    // The Flow is keyed on the call_history table, so any insert, trim or clear re-runs this query
    // and emits a fresh list.
    return createFlow(__db, false, arrayOf("call_history")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, selfId)
        // Column positions are resolved by name once per query, not once per row; a missing column
        // throws before any row is read.
        val _columnIndexOfGuid: Int = getColumnIndexOrThrow(_stmt, "guid")
        val _columnIndexOfSelfId: Int = getColumnIndexOrThrow(_stmt, "self_id")
        val _columnIndexOfConferenceTag: Int = getColumnIndexOrThrow(_stmt, "conference_tag")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfFounder: Int = getColumnIndexOrThrow(_stmt, "founder")
        val _columnIndexOfFounderId: Int = getColumnIndexOrThrow(_stmt, "founder_id")
        val _columnIndexOfMembers: Int = getColumnIndexOrThrow(_stmt, "members")
        val _columnIndexOfStartedAt: Int = getColumnIndexOrThrow(_stmt, "started_at")
        val _columnIndexOfEndedAt: Int = getColumnIndexOrThrow(_stmt, "ended_at")
        val _columnIndexOfDurationSec: Int = getColumnIndexOrThrow(_stmt, "duration_sec")
        val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _result: MutableList<CallHistoryEntity> = mutableListOf()
        // step() returns false after the last row, so a user with no history yields an empty list
        // rather than null.
        while (_stmt.step()) {
          val _item: CallHistoryEntity
          val _tmpGuid: String
          _tmpGuid = _stmt.getText(_columnIndexOfGuid)
          val _tmpSelfId: Long
          _tmpSelfId = _stmt.getLong(_columnIndexOfSelfId)
          val _tmpConferenceTag: String
          _tmpConferenceTag = _stmt.getText(_columnIndexOfConferenceTag)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpFounder: String?
          if (_stmt.isNull(_columnIndexOfFounder)) {
            _tmpFounder = null
          } else {
            _tmpFounder = _stmt.getText(_columnIndexOfFounder)
          }
          val _tmpFounderId: Long?
          if (_stmt.isNull(_columnIndexOfFounderId)) {
            _tmpFounderId = null
          } else {
            _tmpFounderId = _stmt.getLong(_columnIndexOfFounderId)
          }
          val _tmpMembers: String
          _tmpMembers = _stmt.getText(_columnIndexOfMembers)
          val _tmpStartedAt: Long
          _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt)
          val _tmpEndedAt: Long
          _tmpEndedAt = _stmt.getLong(_columnIndexOfEndedAt)
          val _tmpDurationSec: Int
          // The stored value is read as a Long and truncated to Int, so a value outside the Int
          // range would wrap.
          _tmpDurationSec = _stmt.getLong(_columnIndexOfDurationSec).toInt()
          val _tmpDirection: String?
          if (_stmt.isNull(_columnIndexOfDirection)) {
            _tmpDirection = null
          } else {
            _tmpDirection = _stmt.getText(_columnIndexOfDirection)
          }
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item =
              CallHistoryEntity(_tmpGuid,_tmpSelfId,_tmpConferenceTag,_tmpName,_tmpFounder,_tmpFounderId,_tmpMembers,_tmpStartedAt,_tmpEndedAt,_tmpDurationSec,_tmpDirection,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed even when mapping a row throws, so a failed query does not leak
        // it.
        _stmt.close()
      }
    }
  }

  /**
   * Example: a user with 5 rows and limit 3 keeps the 3 newest guids and deletes the other 2. With
   * limit 0 the subquery is empty, so every row for that user is deleted. Other users' rows are
   * never touched, because both clauses filter on self_id.
   */
  public override suspend fun trim(selfId: Long, limit: Int): Unit {
    val _sql: String =
        """
        |
        |        DELETE FROM call_history
        |        WHERE self_id = ? AND guid NOT IN (
        |            SELECT guid FROM call_history WHERE self_id = ?
        |            ORDER BY updated_at DESC LIMIT ?
        |        )
        |        
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // selfId is bound twice because the outer DELETE and the inner subquery each have their
        // own placeholder.
        _stmt.bindLong(_argIndex, selfId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, selfId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, limit.toLong())
        // A single step() runs the whole DELETE, since it returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clear(selfId: Long): Unit {
    // Removes every row for one user, leaving other users' history untouched.
    val _sql: String = "DELETE FROM call_history WHERE self_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, selfId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Both lists are empty, because every column here maps straight to text or integer storage
     * without a converter.
     */
    public val requiredColumnConverters: List<KClass<*>>
      get() = emptyList()

    public val requiredDaoReturnTypeConverters: List<KClass<*>>
      get() = emptyList()
  }
}
