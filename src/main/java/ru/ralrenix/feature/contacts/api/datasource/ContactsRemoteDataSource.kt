/*
 * Remote side of contacts: three streams, of contact frames, single presence events and group
 * lists, plus suspending requests that send work to the remote. requestContacts takes the
 * id-to-hash map that ContactsLocalDataSource.avatarHashes returns.
 */
package ru.ralrenix.feature.contacts.api.datasource

import kotlinx.coroutines.flow.Flow
import ru.ralrenix.feature.contacts.api.model.ContactFrame
import ru.ralrenix.feature.contacts.api.model.ContactGroup
import ru.ralrenix.feature.contacts.api.model.ContactPresence
import ru.ralrenix.feature.contacts.api.model.PrivateGroupResult

interface ContactsRemoteDataSource {
    val frames: Flow<ContactFrame>
    val presence: Flow<ContactPresence>
    val groups: Flow<List<ContactGroup>>

    suspend fun requestContacts(avatarHashes: Map<Long, String?>)
    suspend fun updateContact(contactId: Long, add: Boolean)
    suspend fun requestGroups()
    suspend fun createPrivateGroup(name: String, tag: String): PrivateGroupResult
}
