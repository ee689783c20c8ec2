package ru.ralrenix.media.rtc.api

/**
 * Lifecycle state of the shared conference connection.
 */
public sealed interface ConferenceSessionState {
    public data object Idle : ConferenceSessionState

    public data object Connecting : ConferenceSessionState

    public data object Connected : ConferenceSessionState

    /** `true` while connecting or connected. */
    public val isActive: Boolean
        get() = this is Connecting || this is Connected

    /**
     * Leaving counts as inactive: isActive is false here, as it is for Idle and Failed.
     */
    public data object Leaving : ConferenceSessionState

    /**
     * The connection ended with [failure].
     */
    public data class Failed(val failure: ConferenceFailure) : ConferenceSessionState
}
