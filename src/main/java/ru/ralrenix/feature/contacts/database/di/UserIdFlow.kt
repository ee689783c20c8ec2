package ru.ralrenix.feature.contacts.database.di

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.feature.auth.api.Session

/**
 * Mapping [Flow] of `Session?` -> `Long?` that unwraps the optional [Session.userId].
 */
internal class UserIdFlow(
    private val source: Flow<Session?>,
) : Flow<Long?> {
    /**
     * Each collect re-subscribes to source and emits one value per upstream Session?, repeats
     * included.
     */
    override suspend fun collect(collector: FlowCollector<Long?>) {
        source.collect(UserIdCollector(collector))
    }
}
