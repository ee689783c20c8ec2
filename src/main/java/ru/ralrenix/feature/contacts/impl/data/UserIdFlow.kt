/*
 * Turns a session flow into a user-id flow by collecting the source through UserIdCollector, so a
 * null session arrives as 0.
 */
package ru.ralrenix.feature.contacts.impl.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.feature.auth.api.Session

class UserIdFlow(
    private val source: Flow<Session?>,
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        source.collect(UserIdCollector(collector))
    }
}
