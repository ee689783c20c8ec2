package ru.ralrenix.feature.contacts.database

/**
 * Cached avatar bytes and their content hash for one contact of a self account.
 */
data class ContactAvatarEntity(
    /** Self account whose avatar-cache partition owns this row. */
    val selfId: Long,

    /** Contact identifier whose avatar is stored in this row. */
    val contactId: Long,

    /** Last stored avatar bytes, or null. */
    val bytes: ByteArray?,

    /** Last synchronized avatar hash, or null. */
    val hash: String?,
) {
    /** Compares byte and hash contents rather than array references. */
    override fun equals(other: Any?): Boolean = other is ContactAvatarEntity &&
        selfId == other.selfId &&
        contactId == other.contactId &&
        hash == other.hash &&
        bytes.contentEquals(other.bytes)

    /** Derives a hash from every field used by [equals]. */
    override fun hashCode(): Int =
        (
            ((selfId.hashCode() * HASH_FACTOR + contactId.hashCode()) * HASH_FACTOR +
                hash.hashCode()) * HASH_FACTOR
            ) + bytes.contentHashCode()

    private companion object {
        // Multiplier for the field-by-field hash. For selfId 1, contactId 2 and null hash and
        // bytes: ((1*31+2)*31+0)*31+0 = 31713.
        const val HASH_FACTOR = 31
    }
}
