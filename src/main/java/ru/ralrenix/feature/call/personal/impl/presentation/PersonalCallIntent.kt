/*
 * Data-free events for the personal-call screen; the toggles carry no target value, so the new mic
 * or camera setting must come from the receiver's current state.
 */
package ru.ralrenix.feature.call.personal.impl.presentation

sealed interface PersonalCallIntent {
    data object ScreenShown : PersonalCallIntent

    data object MicToggled : PersonalCallIntent
    data object CameraToggled : PersonalCallIntent

    data object RetryClicked : PersonalCallIntent

    data object WriteClicked : PersonalCallIntent
    data object CancelClicked : PersonalCallIntent
}
