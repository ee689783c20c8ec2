/*
 * Holds one flat contact record keyed by selfId and id, with most profile fields nullable;
 * groupIds is a single optional string rather than a list.
 */
package ru.ralrenix.feature.contacts.database

data class ContactRow(
    val selfId: Long,
    val id: Long,
    val name: String,
    val login: String,
    val number: String?,
    val state: Int,
    val lastSeen: Long?,
    val position: String?,
    val phone: String?,
    val email: String?,
    val bio: String?,
    val birthDate: String?,
    val gender: String?,
    val digitalFootprint: String?,
    val grants: Int?,
    val isSelf: Boolean,
    val sortKey: String,
    val avatarHash: String?,
    val groupIds: String?
)
