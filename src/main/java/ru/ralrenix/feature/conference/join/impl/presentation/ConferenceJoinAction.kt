/*
 * Defines the join screen's two outcomes: going back, or entering a call with chosen microphone
 * and camera flags.
 */
package ru.ralrenix.feature.conference.join.impl.presentation

public sealed interface ConferenceJoinAction {
    public data object NavigateBack : ConferenceJoinAction

    public data class EnterCall(
        val tag: String,
        val microphoneEnabled: Boolean,
        val cameraEnabled: Boolean
    ) : ConferenceJoinAction
}
