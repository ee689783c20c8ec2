/*
 * Adapts a collector of user ids to accept sessions, forwarding each session's userId, or null for
 * a null session.
 */
package ru.ralrenix.feature.contacts.database.di

import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.feature.auth.api.Session

internal class UserIdCollector(
    private val collector: FlowCollector<Long?>,
) : FlowCollector<Session?> {
    override suspend fun emit(value: Session?) {
        collector.emit(value?.userId)
    }
}
