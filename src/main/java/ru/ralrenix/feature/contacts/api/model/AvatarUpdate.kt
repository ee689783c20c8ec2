/*
 * Three-way avatar change: leave as is, replace with new string data, or clear it.
 */
package ru.ralrenix.feature.contacts.api.model

sealed interface AvatarUpdate {
    data object Unchanged : AvatarUpdate
    data class Replaced(val data: String) : AvatarUpdate
    data object Cleared : AvatarUpdate
}
