/*
 * Caches one account's contacts, their avatars, folders and folder membership in Room. Every query
 * and delete is filtered by selfUserId, so the accounts stay apart. Readers observe contacts and
 * folders as Flows. Writers use the transactional helpers applyContacts, applyGroups,
 * removeContacts and clear. Those helpers chain the single-table statements so that a change lands
 * completely or not at all, and observers see one consistent update.
 */
package ru.ralrenix.feature.contacts.database

import androidx.room3.Dao
import androidx.room3.Insert
import androidx.room3.OnConflictStrategy
import androidx.room3.Query
import androidx.room3.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface ContactsDao {
    /** Сохранённые контакты аккаунта. */
    @Query("SELECT * FROM contact WHERE selfUserId = :selfId ORDER BY color, name")
    fun contacts(selfId: Long): Flow<List<ContactRow>>

    /** Сохранённые папки аккаунта. */
    @Query("SELECT * FROM contact_group WHERE selfUserId = :selfId ORDER BY id")
    fun groups(selfId: Long): Flow<List<ContactGroupEntity>>

    /**
     * Returns a one-shot snapshot of full rows, unlike contacts(), which keeps emitting on every
     * change.
     */
    @Query("SELECT * FROM contact WHERE selfUserId = :selfId")
    suspend fun storedContacts(selfId: Long): List<ContactEntity>

    /** Metadata hash of every stored avatar of the account. */
    @Query("SELECT userId, metadata FROM contact_avatar WHERE selfUserId = :selfId")
    suspend fun avatarHashes(selfId: Long): List<AvatarHashRow>

    @Query("SELECT * FROM contact_avatar WHERE selfUserId = :selfId AND userId IN (:ids)")
    suspend fun storedAvatars(selfId: Long, ids: List<Long>): List<ContactAvatarEntity>

    /**
     * REPLACE means re-sending an already stored contact overwrites the old row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertContacts(rows: List<ContactEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAvatars(rows: List<ContactAvatarEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGroupMembers(rows: List<ContactGroupMemberEntity>)

    @Query("DELETE FROM contact WHERE selfUserId = :selfId AND id IN (:ids)")
    suspend fun deleteContacts(
        selfId: Long,
        ids: List<Long>,
    )

    @Query("DELETE FROM contact_avatar WHERE selfUserId = :selfId AND userId IN (:ids)")
    suspend fun deleteAvatars(
        selfId: Long,
        ids: List<Long>,
    )

    @Query("DELETE FROM contact_group_member WHERE selfUserId = :selfId AND contactId IN (:ids)")
    suspend fun deleteMembershipOf(
        selfId: Long,
        ids: List<Long>,
    )

    /**
     * Keeps only the ids listed in keep. For example, keep = [1, 2] removes a stored contact 3 of
     * this account, while contacts of other accounts stay untouched.
     */
    @Query("DELETE FROM contact WHERE selfUserId = :selfId AND id NOT IN (:keep)")
    suspend fun deleteContactsMissingFrom(
        selfId: Long,
        keep: List<Long>,
    )

    @Query("DELETE FROM contact_avatar WHERE selfUserId = :selfId AND userId NOT IN (:keep)")
    suspend fun deleteAvatarsMissingFrom(
        selfId: Long,
        keep: List<Long>,
    )

    @Query("DELETE FROM contact WHERE selfUserId = :selfId")
    suspend fun deleteAllContacts(selfId: Long)

    @Query("DELETE FROM contact_avatar WHERE selfUserId = :selfId")
    suspend fun deleteAllAvatars(selfId: Long)

    @Query("DELETE FROM contact_group_member WHERE selfUserId = :selfId AND contactId NOT IN (:keep)")
    suspend fun deleteMembershipMissingFrom(
        selfId: Long,
        keep: List<Long>,
    )

    @Query("DELETE FROM contact_group_member WHERE selfUserId = :selfId")
    suspend fun deleteAllMembership(selfId: Long)

    @Query("DELETE FROM contact_group WHERE selfUserId = :selfId")
    suspend fun deleteGroups(selfId: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGroups(rows: List<ContactGroupEntity>)

    /**
     * Returns null when the account has no avatar row for contactId.
     */
    @Query("SELECT avatarBytes FROM contact_avatar WHERE selfUserId = :selfId AND userId = :contactId")
    suspend fun avatar(
        selfId: Long,
        contactId: Long,
    ): ByteArray?

    /** Число сохранённых контактов аккаунта. */
    @Query("SELECT COUNT(*) FROM contact WHERE selfUserId = :selfId")
    suspend fun contactCount(selfId: Long): Int

    /** Обновляет состояние и время последнего появления контакта `id` в онлайне. */
    @Query("UPDATE contact SET stat = :state, lastSeen = :lastSeen WHERE selfUserId = :selfId AND id = :id")
    suspend fun updatePresence(
        selfId: Long,
        id: Long,
        state: Int,
        lastSeen: Long?,
    ): Int

    /**
     * Запись контактов и состав папок апсертом. Если задан `keep`, удаляются контакты,
     * аватары и членство вне этого списка; пустой `keep` очищает всё.
     */
    @Transaction
    suspend fun applyContacts(
        selfId: Long,
        contacts: List<ContactEntity>,
        avatars: List<ContactAvatarEntity>,
        membership: List<ContactGroupMemberEntity>,
        regrouped: List<Long>,
        keep: List<Long>?,
    ) {
        // Old folder links of the regrouped contacts are dropped before the new membership is
        // inserted. A contact moved out of a folder therefore loses that link, and running this
        // after the insert would delete the links just written.
        if (regrouped.isNotEmpty()) deleteMembershipOf(selfId, regrouped)
        insertContacts(contacts)
        insertAvatars(avatars)
        insertGroupMembers(membership)
        // A null keep means a partial update, so nothing beyond the upserts is removed.
        if (keep != null) {
            // A non-empty keep prunes rows by id. For example, keep = [5] leaves only contact 5,
            // its avatar and its folder links. An empty keep takes the delete-all branch instead,
            // clearing every contact, avatar and membership row of the account.
            if (keep.isNotEmpty()) {
                deleteContactsMissingFrom(selfId, keep)
                deleteAvatarsMissingFrom(selfId, keep)
                deleteMembershipMissingFrom(selfId, keep)
            } else {
                deleteAllMembership(selfId)
                deleteAllAvatars(selfId)
                deleteAllContacts(selfId)
            }
        }
    }

    @Transaction
    suspend fun applyGroups(
        selfId: Long,
        groups: List<ContactGroupEntity>,
    ) {
        // Folders are replaced wholesale: deleting first drops folders absent from the new list,
        // and an empty list leaves the account with no folders.
        deleteGroups(selfId)
        insertGroups(groups)
    }

    @Transaction
    suspend fun removeContacts(
        selfId: Long,
        ids: List<Long>,
    ) {
        // An empty ids list returns early, so no statement runs.
        if (ids.isEmpty()) return
        // Membership and avatar rows are deleted before the contact rows they belong to.
        deleteMembershipOf(selfId, ids)
        deleteAvatars(selfId, ids)
        deleteContacts(selfId, ids)
    }

    /** Сброс кеша контактов аккаунта. */
    @Transaction
    suspend fun clear(selfId: Long) {
        // Uses the same order as removeContacts for the whole account, then clears the folders
        // last, after the membership rows.
        deleteAllMembership(selfId)
        deleteAllAvatars(selfId)
        deleteAllContacts(selfId)
        deleteGroups(selfId)
    }

    /** Обнуляет состояние и время последнего появления у всех контактов аккаунта. */
    @Query("UPDATE contact SET stat = 0, lastSeen = 0 WHERE selfUserId = :selfId")
    suspend fun clearPresence(selfId: Long)
}
