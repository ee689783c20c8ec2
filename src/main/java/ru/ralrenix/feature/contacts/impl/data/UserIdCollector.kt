/*
 * Turns each session into its user id and emits 0 when the session is null.
 */
package ru.ralrenix.feature.contacts.impl.data

import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.feature.auth.api.Session

class UserIdCollector(
    private val downstream: FlowCollector<Long>,
) : FlowCollector<Session?> {
    override suspend fun emit(value: Session?) {
        downstream.emit(value?.userId ?: 0L)
    }
}
