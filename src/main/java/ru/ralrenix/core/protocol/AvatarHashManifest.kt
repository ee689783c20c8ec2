package ru.ralrenix.core.protocol

/**
 * Optional host-provided manifest of avatar content hashes.
 *
 * [hashes] must return `userId → hash`.
 */
fun interface AvatarHashManifest {
    /**
     * @param selfId userId of the authenticated user, if any.
     * @return current avatar hash manifest. Empty map is valid.
     */
    suspend fun hashes(selfId: Long?): Map<Long, String>

    /**
     * These limits are only constants and nothing here checks them. Manifests should stay within
     * 10,000 entries with 64-character hex hashes.
     */
    companion object {
        /** Maximum number of entries in a manifest. */
        const val MAX_ENTRIES = 10_000

        /** Expected hex length for every hash value. */
        const val HASH_LENGTH = 64

        /** No-op instance that always returns an empty manifest. */
        val Empty: AvatarHashManifest = AvatarHashManifest { emptyMap() }
    }
}
