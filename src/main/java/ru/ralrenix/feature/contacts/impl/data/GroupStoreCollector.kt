/*
 * Takes pairs of user id and group list and stores each list through the coordinator's local
 * store, logging the group count first.
 */
package ru.ralrenix.feature.contacts.impl.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

import ru.ralrenix.core.common.Log
import ru.ralrenix.feature.contacts.api.model.ContactGroup

internal class GroupStoreCollector(
    private val scope: CoroutineScope,
    private val coordinator: ContactsSyncCoordinator,
) : FlowCollector<Pair<Long, List<ContactGroup>>> {

    override suspend fun emit(value: Pair<Long, List<ContactGroup>>) {
        val (userId, groups) = value
        Log.d("Contacts", "group_list: ${groups.size} groups for $userId")
        // A failing applyGroups is logged and not rethrown, so the upstream collection keeps
        // going. An empty list is still passed to the store.
        runCatching { coordinator.local.applyGroups(userId, groups) }
            .onFailure { Log.e("Contacts", "could not store groups", it) }
    }
}
