/*
 * Batch of contact changes: updates to apply and ids to delete.
 */
package ru.ralrenix.feature.contacts.api.model

data class ContactFrame(
    val contacts: List<ContactUpdate>,
    val deletedIds: List<Long>,
) {
    /**
     * Counts both kinds of entry, so two updates and one deleted id give 3.
     */
    val memberCount: Int get() = contacts.size + deletedIds.size

    companion object {
        /**
         * Sample frame with two updates, built from index and index + 1, and no deletions.
         */
        fun fake(index: Int = 0): ContactFrame =
            ContactFrame(
                contacts = List(2) { position -> ContactUpdate.fake(index + position) },
                deletedIds = emptyList(),
            )
    }
}
