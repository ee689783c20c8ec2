/*
 * Read side of the contacts feature: two streams, contacts and groups, plus a suspending lookup of
 * one contact's avatar bytes, which may be null.
 */
package ru.ralrenix.feature.contacts.api.datasource

import kotlinx.coroutines.flow.Flow
import ru.ralrenix.feature.contacts.api.model.Contact
import ru.ralrenix.feature.contacts.api.model.ContactGroup

interface ContactsDataSource {
    val contacts: Flow<List<Contact>>
    val groups: Flow<List<ContactGroup>>
    suspend fun avatar(contactId: Long): ByteArray?
}
