/*
 * Turns a flow of group lists into a flow of owner-id and list pairs by passing the source through
 * GroupsPairCollector.
 */
package ru.ralrenix.feature.contacts.impl.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.feature.contacts.api.model.ContactGroup

class GroupsPairFlow(
    private val source: Flow<List<ContactGroup>>,
    private val ownerId: Long,
) : Flow<Pair<Long, List<ContactGroup>>> {
    override suspend fun collect(collector: FlowCollector<Pair<Long, List<ContactGroup>>>) {
        // A new collector is made on every collect call, so each subscriber starts its own
        // collection of the source.
        source.collect(GroupsPairCollector(collector, ownerId))
    }
}
