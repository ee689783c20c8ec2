/*
 * Pairs a contact id with its presence state and an optional lastSeen value as one immutable
 * snapshot.
 */
package ru.ralrenix.feature.contacts.api.model

/** Presence snapshot of a contact. */
data class ContactPresence(
    val id: Long,
    val state: ContactState,
    val lastSeen: Long?,
) {
    /**
     * Even indices give Online and odd ones Offline, so fake(1) has id 2_288_000_011.
     */
    companion object {
        /** Deterministic fake instance. */
        fun fake(index: Int = 0): ContactPresence =
            ContactPresence(id = index + 2_288_000_010L, state = if (index % 2 == 0) ContactState.Online else ContactState.Offline, lastSeen = index + 1_790_000_000L)
    }
}
