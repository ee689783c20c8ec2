package ru.ralrenix.feature.conference.call.impl.presentation

import kotlinx.coroutines.flow.first
import ru.ralrenix.media.rtc.api.ConferenceSessionState

/**
 * Waits until the session state reaches Idle and returns that state.
 */
internal suspend fun ConferenceCallViewModel.awaitSessionIdle(): ConferenceSessionState =
    session.state.first(::hangUpSessionIdle)
