package ru.ralrenix.feature.contacts.database

/**
 * Contact group row keyed by self and group id.
 */
data class ContactGroupEntity(
    /** Self account that owns this group row. */
    val selfId: Long,

    /** Server group identifier scoped by [selfId]. */
    val id: Long,

    /** Parent group identifier, or null for a root group. */
    val parentId: Long?,

    /** Group display name supplied by the contacts server. */
    val name: String,

    /** Optional group tag. */
    val tag: String?,

    /** Account identifier of the group owner when supplied by the backend. */
    val ownerId: Long?,

    /** Backend grant bitmask. */
    val grants: Int,

    /** Tree level reported by the backend. */
    val level: Int,
)
