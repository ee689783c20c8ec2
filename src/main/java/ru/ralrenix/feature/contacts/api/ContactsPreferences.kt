/*
 * Declares one suspending clear operation, scoped by the caller's selfId value.
 */
package ru.ralrenix.feature.contacts.api

interface ContactsPreferences {
    suspend fun clear(selfId: Long)
}
