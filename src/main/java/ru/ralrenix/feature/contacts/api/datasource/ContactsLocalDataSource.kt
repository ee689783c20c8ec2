/*
 * Local contacts store: every write, and the isEmpty and avatarHashes queries, take a selfId along
 * with their data, while the contacts and groups streams and the avatar lookup have the same shape
 * as ContactsDataSource and take none.
 */
package ru.ralrenix.feature.contacts.api.datasource

import kotlinx.coroutines.flow.Flow
import ru.ralrenix.feature.contacts.api.model.Contact
import ru.ralrenix.feature.contacts.api.model.ContactGroup
import ru.ralrenix.feature.contacts.api.model.ContactPresence
import ru.ralrenix.feature.contacts.api.model.ContactUpdate

interface ContactsLocalDataSource {
    suspend fun isEmpty(selfId: Long): Boolean

    /**
     * Keyed by contact id, with a hash value that may be null; this is the same map type that
     * ContactsRemoteDataSource.requestContacts takes.
     */
    suspend fun avatarHashes(selfId: Long): Map<Long, String?>

    suspend fun applyContacts(
        selfId: Long,
        contacts: List<ContactUpdate>,
        removeMissing: Boolean,
    )

    /**
     * Unlike the other writes, this one returns a list of Long values to the caller.
     */
    suspend fun applyPresence(
        selfId: Long,
        updates: List<ContactPresence>,
    ): List<Long>

    suspend fun markPresenceUnknown(selfId: Long)

    suspend fun clear(selfId: Long)
    suspend fun deleteContacts(selfId: Long, ids: List<Long>)

    suspend fun applyGroups(selfId: Long, groups: List<ContactGroup>)

    val contacts: Flow<List<Contact>>

    val groups: Flow<List<ContactGroup>>

    suspend fun avatar(contactId: Long): ByteArray?
}
