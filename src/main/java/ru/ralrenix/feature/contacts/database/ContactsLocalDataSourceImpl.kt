/*
 * Keeps contacts, groups, presence and avatars for one account in the database behind ContactsDao.
 * The two read flows follow the selfId flow and emit an empty list while it is null. Write methods
 * take the account id as an argument and convert domain models through the mapper functions before
 * passing them to the DAO. Only avatar reads the account from the selfId flow, taking its current
 * value.
 */
package ru.ralrenix.feature.contacts.database

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import ru.ralrenix.feature.contacts.api.datasource.ContactsLocalDataSource
import ru.ralrenix.feature.contacts.api.model.Contact
import ru.ralrenix.feature.contacts.api.model.ContactGroup
import ru.ralrenix.feature.contacts.api.model.ContactPresence
import ru.ralrenix.feature.contacts.api.model.ContactState
import ru.ralrenix.feature.contacts.api.model.ContactUpdate
import ru.ralrenix.feature.contacts.database.mapper.code
import ru.ralrenix.feature.contacts.database.mapper.membership
import ru.ralrenix.feature.contacts.database.mapper.toAvatarEntity
import ru.ralrenix.feature.contacts.database.mapper.toDomain
import ru.ralrenix.feature.contacts.database.mapper.toEntity
import ru.ralrenix.system.image.shrinkImage

/**
 * The default shrink falls back to the original bytes when shrinkImage returns null.
 */
internal class ContactsLocalDataSourceImpl(
    private val dao: ContactsDao,
    private val selfId: Flow<Long?>,
    private val shrink: (ByteArray) -> ByteArray = { shrinkImage(it, 256, 86) ?: it },
) : ContactsLocalDataSource {

    // flatMapLatest drops the previous account's query when selfId changes, so rows of an old
    // account are not emitted after a switch.
    override val contacts: Flow<List<Contact>> = selfId.flatMapLatest { id ->
        if (id == null) flowOf(emptyList()) else dao.contacts(id).map { all -> all.map(ContactRow::toDomain) }
    }

    override val groups: Flow<List<ContactGroup>> = selfId.flatMapLatest { id ->
        if (id == null) flowOf(emptyList()) else dao.groups(id).map { all -> all.map(ContactGroupEntity::toDomain) }
    }

    override suspend fun applyContacts(selfId: Long, contacts: List<ContactUpdate>, removeMissing: Boolean) {
        // With removeMissing set, an empty batch still reaches the DAO, because keep then
        // carries an empty list.
        if (contacts.isEmpty() && !removeMissing) return
        val stored = dao.storedContacts(selfId).associateBy { it.id }
        // Stored avatars are fetched only for ids in this batch. toAvatarEntity gets the stored
        // avatar and shrink for each contact, and contacts for which it yields null add no avatar
        // row.
        val storedAvatars = dao.storedAvatars(selfId, contacts.map { it.id }).associateBy { it.contactId }
        // On a full sync every contact's group links are cleared. Otherwise only contacts with
        // non-null groupIds are cleared. keep stays null unless removeMissing is set.
        dao.applyContacts(
            selfId = selfId,
            contacts = contacts.map { it.toEntity(selfId, stored[it.id], removeMissing) },
            avatars = contacts.mapNotNull { it.toAvatarEntity(selfId, storedAvatars[it.id], shrink) },
            membership = contacts.mapNotNull { it.membership(selfId) }.flatten(),
            regrouped = contacts.filter { removeMissing || it.groupIds != null }.map { it.id },
            keep = contacts.map { it.id }.takeIf { removeMissing },
        )
    }

    override suspend fun deleteContacts(selfId: Long, ids: List<Long>) = dao.removeContacts(selfId, ids)

    // Returns the ids whose presence update returned 0, meaning no row matched for this account.
    // Unknown states are skipped and never reported. For ids 5, 7 and 9, where 7 has no row and 9
    // is Unknown, the result is [7].
    override suspend fun applyPresence(selfId: Long, updates: List<ContactPresence>): List<Long> {
        val unknown = mutableListOf<Long>()
        updates.forEach { presence ->
            if (presence.state == ContactState.Unknown) return@forEach
            if (dao.updatePresence(selfId, presence.id, presence.state.code(), presence.lastSeen) == 0) {
                unknown += presence.id
            }
        }
        return unknown
    }

    override suspend fun markPresenceUnknown(selfId: Long) = dao.clearPresence(selfId)

    // Returns null without querying when no account is set.
    override suspend fun avatar(contactId: Long): ByteArray? = dao.avatar(selfId.first() ?: return null, contactId)

    override suspend fun applyGroups(selfId: Long, groups: List<ContactGroup>) =
        dao.applyGroups(selfId, groups.map { it.toEntity(selfId) })

    override suspend fun isEmpty(selfId: Long) = dao.contactCount(selfId) == 0

    // If the DAO returns a contactId twice, associate keeps the later hash.
    override suspend fun avatarHashes(selfId: Long) =
        dao.avatarHashes(selfId).associate { it.contactId to it.hash }

    override suspend fun clear(selfId: Long) = dao.clear(selfId)
}
