package ru.ralrenix.feature.contacts.impl.presentation.card

/**
 * A profile field that may be shown on the contact card.
 */
enum class ContactProfileField {
    /**
     * Declaration order sets the order of rows in ContactCardState.fake.
     */
    Email,
    Phone,
    Number,
    BirthDate,
    Gender,
}
