/*
 * Four connection states for the contacts screen; its preview uses Failed.
 */
package ru.ralrenix.feature.contacts.impl.presentation

enum class ContactsConnection {
    Connecting,
    Connected,
    Disconnected,
    Failed,
}
