package ru.ralrenix.feature.conference.info.database

import androidx.room3.Dao
import androidx.room3.Insert
import androidx.room3.OnConflictStrategy
import androidx.room3.Query
import androidx.room3.Transaction
import kotlinx.coroutines.flow.Flow

// DAO истории звонков. history(selfId) — список за пользователя, свежие первыми;
// insert — вставка с заменой при конфликте;
// trim(selfId, limit) — обрезать до лимита свежих;
// clear(selfId) — очистить историю пользователя.
// record(entry) — insert + trim; лимит по умолчанию [HISTORY_LIMIT].
@Dao
interface CallHistoryDao {
    /**
     * The 500 repeats HISTORY_LIMIT; keep both equal so reads show exactly what trim retains.
     */
    @Query(
        "SELECT * FROM call_history WHERE self_id = :selfId " +
            "ORDER BY started_at DESC LIMIT 500",
    )
    fun history(selfId: Long): Flow<List<CallHistoryEntity>>

    /** REPLACE: повторная запись с тем же ключом заменяет прежнюю, дублей не остаётся. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entry: CallHistoryEntity)

    /**
     * Keeps only the newest limit rows by started_at for this user; a limit of 0 deletes them all.
     */
    @Query(
        "DELETE FROM call_history WHERE self_id = :selfId AND id NOT IN (" +
            "SELECT id FROM call_history WHERE self_id = :selfId " +
            "ORDER BY started_at DESC LIMIT :limit)",
    )
    suspend fun trim(selfId: Long, limit: Int = HISTORY_LIMIT)

    /** Очистить историю пользователя. */
    @Query("DELETE FROM call_history WHERE self_id = :selfId")
    suspend fun clear(selfId: Long)

    /** Атомарно: вставить запись и обрезать до [HISTORY_LIMIT] свежих. */
    @Transaction
    suspend fun record(entry: CallHistoryEntity) {
        insert(entry)
        // Trim runs after insert so the new row counts, and the 501st entry evicts the oldest.
        trim(entry.selfId)
    }
}
