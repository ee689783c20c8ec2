package ru.ralrenix.feature.conference.create.api

import ru.ralrenix.feature.auth.api.Session

/**
 * Permission-bit predicates for meetings, evaluated against the session's grants bitmask.
 */
object MeetingRights {
    /**
     * These are bit positions in the grants value, not masks.
     */
    private const val CREATE_CONFERENCES_BIT = 0
    private const val PLATFORM_OWNER_BIT = 20

    /**
     * True iff a session is present and its grants have either the
     * create-conferences bit or the platform-owner bit set.
     */
    fun canCreate(session: Session?): Boolean =
        session?.grants?.let { grants ->
            hasBit(grants, CREATE_CONFERENCES_BIT) ||
                // The platform-owner bit also allows creating conferences.
                hasBit(grants, PLATFORM_OWNER_BIT)
        } ?: false

    /**
     * Shifting 1L keeps the mask a Long, so positions up to 63 work; bit 20 gives mask 1,048,576.
     */
    private fun hasBit(grants: Long, bit: Int): Boolean = (grants and (1L shl bit)) != 0L
}
