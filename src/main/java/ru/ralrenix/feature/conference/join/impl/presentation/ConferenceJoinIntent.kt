/*
 * Lists the inputs the join screen can send: back and join, device toggles, audio route sheet
 * handling, permission requests and opening app settings.
 */
package ru.ralrenix.feature.conference.join.impl.presentation

public sealed interface ConferenceJoinIntent {
    public data object BackClicked : ConferenceJoinIntent

    public data object JoinClicked : ConferenceJoinIntent

    /**
     * Toggles carry no value, so the new on or off state must come from current state.
     */
    public data object ToggleCamera : ConferenceJoinIntent

    public data object ToggleMic : ConferenceJoinIntent

    public data object FlipCamera : ConferenceJoinIntent

    public data object OpenAudioSheet : ConferenceJoinIntent

    public data object CloseAudioSheet : ConferenceJoinIntent

    /**
     * Carries only the chosen route's string id.
     */
    public data class SelectAudioRoute(val routeId: String) : ConferenceJoinIntent

    public data object RequestPermissions : ConferenceJoinIntent

    public data object OpenAppSettings : ConferenceJoinIntent
}
