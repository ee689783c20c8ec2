/*
 * Lists the profile screen's user actions as one sealed set of intents, so a when over
 * ProfileIntent can be exhaustive; field edits carry the new text, while the theme and sign-out
 * steps are argument-free objects.
 */
package ru.ralrenix.feature.profile.impl.presentation

import ru.ralrenix.feature.profile.api.ThemeMode

sealed interface ProfileIntent {
    data object EditClicked : ProfileIntent
    data object CancelEdit : ProfileIntent
    data object SaveClicked : ProfileIntent
    data class NameChanged(val value: String) : ProfileIntent
    data class PositionChanged(val value: String) : ProfileIntent
    data class BioChanged(val value: String) : ProfileIntent
    data class PhoneChanged(val value: String) : ProfileIntent
    data class EmailChanged(val value: String) : ProfileIntent
    /**
     * The generated equals compares this array by reference, so two intents holding identical
     * bytes are not equal.
     */
    data class PictureChosen(val bytes: ByteArray) : ProfileIntent
    data object SignOutClicked : ProfileIntent
    data object ConfirmSignOut : ProfileIntent
    data object DismissSignOutConfirm : ProfileIntent
    data object ErrorDismissed : ProfileIntent
    data object SendLogClicked : ProfileIntent
    data object ThemeClicked : ProfileIntent
    data object ThemeSheetDismissed : ProfileIntent
    data class ThemePicked(val mode: ThemeMode) : ProfileIntent
}
