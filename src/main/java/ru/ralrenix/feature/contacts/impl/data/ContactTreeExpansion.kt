/*
 * Holds a serializable, immutable record of which contact groups are expanded: root groups count
 * as open until closed, other groups as shut until opened, and toggled returns an updated copy.
 */
package ru.ralrenix.feature.contacts.impl.data

import kotlinx.serialization.Serializable

@Serializable
data class ContactTreeExpansion(
    val opened: Set<Long> = emptySet(),
    val closed: Set<Long> = emptySet(),
) {
    // Root groups are expanded unless closed; other groups only when opened.
    fun isExpanded(groupId: Long, isRoot: Boolean): Boolean = if (isRoot) groupId !in closed else groupId in opened

    fun toggled(groupId: Long, isRoot: Boolean): ContactTreeExpansion {
        val wasExpanded = isExpanded(groupId, isRoot)
        return if (wasExpanded) {
            // Moving the id from one set to the other leaves it in exactly one set, so isExpanded
            // reads it the same way under either rule.
            copy(opened = opened - groupId, closed = closed + groupId)
        } else {
            copy(opened = opened + groupId, closed = closed - groupId)
        }
    }

    companion object {
        fun fake(index: Int = 0) = ContactTreeExpansion(
            opened = setOf(index + 2L),
            closed = setOf(index + 1L),
        )
    }
}
