/*
 * Defines the user actions on the contacts screen as one sealed family: parameterless events are
 * singleton objects, and events that need input carry it as data-class fields.
 */
package ru.ralrenix.feature.contacts.impl.presentation

/**
 * Because the interface is sealed, a when over it can be exhaustive, so adding a case breaks each
 * such when expression until it handles the case.
 */
sealed interface ContactsIntent {
    data object SearchOpened : ContactsIntent
    data object SearchClosed : ContactsIntent
    data object QueryCleared : ContactsIntent
    data class QueryChanged(val query: String) : ContactsIntent
    data class GroupToggled(val groupId: Long, val isRoot: Boolean) : ContactsIntent
    data object PrivateGroupClicked : ContactsIntent
    data object PrivateGroupDismissed : ContactsIntent
    data class PrivateGroupSubmitted(val name: String, val tag: String) : ContactsIntent
    data class ContactClicked(val contactId: Long) : ContactsIntent
}
