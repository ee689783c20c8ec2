/*
 * Holds one node of the contact tree as an immutable value, where a null parentId marks a root
 * node; tag and ownerId default to null, grants and level to 0.
 */
package ru.ralrenix.feature.contacts.api.model

/** A contact group node of the contact tree. */
data class ContactGroup(
    val id: Long,
    val parentId: Long?,
    val name: String,
    val tag: String? = null,
    val ownerId: Long? = null,
    val grants: Int = 0,
    val level: Int = 0,
) {
    /**
     * fake(0) gives id 1 with tag "team" and grants 0; any other index gives id index+1 with tag
     * "alice" and grants 2, all as roots owned by id 1.
     */
    companion object {
        /** Deterministic fake instance. */
        fun fake(index: Int = 0): ContactGroup =
            ContactGroup(
                id = index + 1L,
                parentId = null,
                name = if (index == 0) "Контакты компании" else "Личные контакты",
                tag = if (index == 0) "team" else "alice",
                ownerId = 1L,
                grants = if (index == 0) 0 else 2,
            )
    }
}
