/*
 * Profile screen actions: share log text under a file name, or show a sign-out error.
 */
package ru.ralrenix.feature.profile.impl.presentation

sealed interface ProfileAction {
    data class ShareLog(val fileName: String, val text: String) : ProfileAction

    data class ShowSignOutError(val message: String) : ProfileAction
}
