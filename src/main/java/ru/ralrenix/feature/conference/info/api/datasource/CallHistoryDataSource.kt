package ru.ralrenix.feature.conference.info.api.datasource

import kotlinx.coroutines.flow.Flow
import ru.ralrenix.feature.conference.info.api.model.CallHistoryEntry

/**
 * История звонков: реактивное чтение, добавление записи и очистка.
 */
interface CallHistoryDataSource {
    /** Реактивный снапшот истории звонков. */
    val history: Flow<List<CallHistoryEntry>>

    /** Добавить запись о звонке для [selfId]. */
    suspend fun record(entry: CallHistoryEntry, selfId: Long)

    /** Удалить всю историю для [selfId]. */
    suspend fun clear(selfId: Long)
}
