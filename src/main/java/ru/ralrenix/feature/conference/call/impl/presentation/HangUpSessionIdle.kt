package ru.ralrenix.feature.conference.call.impl.presentation

import ru.ralrenix.media.rtc.api.ConferenceSessionState

/** The predicate [awaitSessionIdle]'s `first { }` tests against the live session state. */
internal suspend fun hangUpSessionIdle(state: ConferenceSessionState): Boolean =
    state == ConferenceSessionState.Idle
