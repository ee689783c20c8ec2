/*
 * Pairs one profile field with the text shown for it on the card. The companion builds sample rows
 * with a fixed value for each field.
 */
package ru.ralrenix.feature.contacts.impl.presentation.card

data class ContactProfileRow(
    val field: ContactProfileField,
    val value: String,
) {
    companion object {
        fun fake(index: Int = 0): ContactProfileRow {
            // The index wraps over the five fields, so index 6 gives 6 % 5 = 1, which is Phone.
            val field = ContactProfileField.entries[index % ContactProfileField.entries.size]
            val value = when (field) {
                ContactProfileField.Email -> "maria@ralrenix.test"
                ContactProfileField.Phone -> "+7 900 123-45-67"
                ContactProfileField.Number -> "2"
                ContactProfileField.BirthDate -> "1990-04-12"
                ContactProfileField.Gender -> "female"
            }
            return ContactProfileRow(field, value)
        }
    }
}
