package ru.ralrenix.feature.contacts.database

/**
 * Row for one contact of a self account.
 */
data class ContactEntity(
    /** Self account that owns this contact row. */
    val selfId: Long,

    /** Server contact identifier scoped by [selfId]. */
    val id: Long,

    /** Display name supplied by the contacts server. */
    val name: String,

    /** Human login or account handle for this contact. */
    val login: String,

    /** Contact number, or null when absent. */
    val number: String?,

    /** Backend status code. */
    val state: Int,

    /** Last-seen timestamp, or null when the backend did not supply it. */
    val lastSeen: Long?,

    /** Position or role string. */
    val position: String?,

    /** Phone value returned by the contacts server. */
    val phone: String?,

    /** Email value returned by the contacts server. */
    val email: String?,

    /** Profile bio supplied by the contacts server. */
    val bio: String?,

    /** Birth date, or null when absent. */
    val birthDate: String?,

    /** Gender code from the contacts server. */
    val gender: String?,

    /** Backend-defined digital footprint string. */
    val digitalFootprint: String?,

    /** Backend grant bitmask, or null when the server omitted grants. */
    val grants: Int?,

    /** True for the row describing the self account itself. */
    val isSelf: Boolean,

    /** Display sort key. */
    val sortKey: String,
)
