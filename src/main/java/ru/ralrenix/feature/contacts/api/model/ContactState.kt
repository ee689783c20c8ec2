package ru.ralrenix.feature.contacts.api.model

/** Presence state of a contact. */
enum class ContactState {
    /**
     * Reordering these entries changes their ordinal values.
     */
    Unknown,
    Offline,
    Online,
    Conferencing,
}

/** Online or in a conference: the contact can be reached now. */
fun ContactState.isPresent(): Boolean = this == ContactState.Online || this == ContactState.Conferencing
