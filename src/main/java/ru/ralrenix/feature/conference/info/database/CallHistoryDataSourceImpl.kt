/*
 * Adapts CallHistoryDao to the domain CallHistoryDataSource, converting rows with the mapper
 * extensions. Reads follow the id flow, while record and clear take the user id as an argument and
 * do not read that flow.
 */
package ru.ralrenix.feature.conference.info.database

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import ru.ralrenix.feature.conference.info.api.datasource.CallHistoryDataSource
import ru.ralrenix.feature.conference.info.api.model.CallHistoryEntry

/**
 * Default [CallHistoryDataSource] backed by [CallHistoryDao].
 * Reads follow the latest [selfId]; without an id the history is empty.
 */
class CallHistoryDataSourceImpl(
    private val dao: CallHistoryDao,
    private val selfId: Flow<Long?>,
) : CallHistoryDataSource {

    /**
     * flatMapLatest cancels the previous id's DAO query when a new id arrives, so only the current
     * user's rows are emitted.
     */
    override val history: Flow<List<CallHistoryEntry>> = selfId
        .flatMapLatest { id ->
            if (id == null) flowOf(emptyList())
            else dao.history(id).map { rows -> rows.map(CallHistoryEntity::toDomain) }
        }

    override suspend fun record(entry: CallHistoryEntry, selfId: Long) {
        dao.record(entry.toEntity(selfId))
    }

    override suspend fun clear(selfId: Long) {
        dao.clear(selfId)
    }
}
