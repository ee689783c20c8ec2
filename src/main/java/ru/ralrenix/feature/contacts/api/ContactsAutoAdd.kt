/*
 * Declares one suspending operation, run from a coroutine, that takes a contact id.
 */
package ru.ralrenix.feature.contacts.api

interface ContactsAutoAdd {
    suspend fun ensurePrivateContact(contactId: Long)
}
