package ru.ralrenix.feature.conference.list.impl.presentation

/** How a meeting card relates to the active call. */
enum class MeetingCallState {
    /** No active call. */
    JOINABLE,
    /** This meeting is the active call. */
    CURRENT,
    /** Another call is active. */
    BLOCKED,
}
