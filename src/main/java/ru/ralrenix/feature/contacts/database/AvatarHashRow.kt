package ru.ralrenix.feature.contacts.database

/**
 * Lightweight pair of a contact id and its avatar hash, used for avatar equality checks without
 * reading the whole byte payload.
 */
data class AvatarHashRow(
    /** Contact whose hash is cached. */
    val contactId: Long,
    /** Content hash associated with the cached avatar bytes. */
    val hash: String,
)
