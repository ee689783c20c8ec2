/*
 * Holds the immutable state of the contacts list screen. With its defaults it describes a load
 * still in progress with no contacts. Two derived flags are recomputed from rows, hasContacts and
 * connection on every read, so each copy keeps them consistent.
 */
package ru.ralrenix.feature.contacts.impl.presentation

import ru.ralrenix.feature.contacts.impl.presentation.tree.ContactTreeRow

/**
 * A bare ContactsState() has isLoading true and connection Connecting, so it never reports
 * isFilteredOut or isStale.
 */
data class ContactsState(
    val query: String = "",
    val searching: Boolean = false,
    val rows: List<ContactTreeRow> = emptyList(),
    val isLoading: Boolean = true,
    val hasContacts: Boolean = false,
    val connection: ContactsConnection = ContactsConnection.Connecting,
    val privateGroup: PrivateGroupUi = PrivateGroupUi(),
) {
    /** Поиск ничего не нашёл — пустые строки, но контакты есть. */
    val isFilteredOut: Boolean get() = hasContacts && rows.isEmpty()

    /** Строки есть, но соединение потеряно или не удалось. */
    val isStale: Boolean
        get() = rows.isNotEmpty() &&
            (connection == ContactsConnection.Disconnected || connection == ContactsConnection.Failed)

    /**
     * fake(2) asks for group 2, persons 2 and 3, then group 3 collapsed.
     */
    companion object {
        /** Фейки для @Preview — детерминированно (по [index]). */
        fun fake(index: Int = 0): ContactsState = ContactsState(
            rows = listOf(
                ContactTreeRow.Group.fake(index),
                ContactTreeRow.Person.fake(index),
                ContactTreeRow.Person.fake(index + 1),
                ContactTreeRow.Group.fake(index + 1).copy(isExpanded = false),
            ),
            isLoading = false,
            hasContacts = true,
            connection = ContactsConnection.Connected,
            privateGroup = PrivateGroupUi.fake(index),
        )
    }
}
