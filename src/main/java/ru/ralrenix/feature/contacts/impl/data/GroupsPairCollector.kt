/*
 * Tags each emitted group list with a fixed owner id and forwards the pair downstream, keeping the
 * source's order and suspension.
 */
package ru.ralrenix.feature.contacts.impl.data

import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.feature.contacts.api.model.ContactGroup

class GroupsPairCollector(
    private val downstream: FlowCollector<Pair<Long, List<ContactGroup>>>,
    private val ownerId: Long,
) : FlowCollector<List<ContactGroup>> {
    override suspend fun emit(value: List<ContactGroup>) {
        downstream.emit(ownerId to value)
    }
}
