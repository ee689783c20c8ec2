package ru.ralrenix.feature.contacts.impl.presentation.card

/**
 * A contact's last known presence; [Unknown] when it is not known.
 */
enum class ContactPresenceUi {
    /**
     * Declared first, so ordinal 0; ContactCardState also uses it as the default presence.
     */
    Unknown,
    Online,
    Offline,
}
