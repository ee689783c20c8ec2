/*
 * Builds a contact-id-to-avatar-hash map for one owner by reading ContactsDao rows and dropping
 * invalid ones.
 */
package ru.ralrenix.feature.contacts.database

import ru.ralrenix.core.protocol.AvatarHashManifest

class ContactsAvatarHashManifest(
    private val dao: ContactsDao
) : AvatarHashManifest {
    override suspend fun hashes(selfId: Long?): Map<Long, String> {
        // A null, zero or negative selfId returns an empty map without querying the DAO.
        val owner = selfId?.takeIf { it > 0L } ?: return emptyMap()
        // Keep only valid contacts with a 64-character hash, capped in size
        return dao.avatarHashes(owner)
            .asSequence()
            .filter { it.contactId > 0L && it.hash.length == AvatarHashManifest.HASH_LENGTH }
            .take(AvatarHashManifest.MAX_ENTRIES)
            .associate { it.contactId to it.hash }
    }
}
