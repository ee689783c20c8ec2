/*
 * Gathers the actions the conference call presentation layer accepts into one sealed hierarchy.
 * Actions without input are singleton data objects, and the few that need input carry it as data
 * class fields.
 */
package ru.ralrenix.feature.conference.call.impl.presentation

import ru.ralrenix.feature.conference.call.impl.domain.model.CallLayout

/**
 * Because the interface is sealed, a `when` over it can be exhaustive without an else branch.
 * Adding a subtype then breaks every such `when` until it handles the new case.
 */
sealed interface ConferenceCallIntent {
    data object Retry : ConferenceCallIntent
    data object ToggleMic : ConferenceCallIntent
    data object ToggleCamera : ConferenceCallIntent
    data object FlipCamera : ConferenceCallIntent
    data object ToggleIncomingAudio : ConferenceCallIntent
    data object ScreenResumed : ConferenceCallIntent
    data object HangUp : ConferenceCallIntent
    data object Minimize : ConferenceCallIntent
    data object OpenMore : ConferenceCallIntent
    data object CloseMore : ConferenceCallIntent
    data object OpenParticipants : ConferenceCallIntent
    data object CloseParticipants : ConferenceCallIntent
    data class OpenParticipantProfile(val clientId: Long) : ConferenceCallIntent
    data object CloseParticipantProfile : ConferenceCallIntent
    /**
     * Holds the query text exactly as given, including an empty string, since nothing here trims
     * or validates it.
     */
    data class ParticipantsQueryChanged(val query: String) : ConferenceCallIntent
    data object DismissPublishFailure : ConferenceCallIntent
    data object AllowBlockedDevice : ConferenceCallIntent
    data object OpenAudioRoutes : ConferenceCallIntent
    data object CloseAudioRoutes : ConferenceCallIntent
    /**
     * The routeId here is an arbitrary String that nothing in this file checks against known
     * routes.
     */
    data class SelectAudioRoute(val routeId: String) : ConferenceCallIntent
    data object OpenLayouts : ConferenceCallIntent
    data object CloseLayouts : ConferenceCallIntent
    data class SelectLayout(val layout: CallLayout) : ConferenceCallIntent
    data object OpenChat : ConferenceCallIntent
    data object OpenInvite : ConferenceCallIntent
    data object CopyInviteLink : ConferenceCallIntent
}
