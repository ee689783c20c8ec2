package ru.ralrenix.feature.conference.call.impl.presentation

import ru.ralrenix.media.rtc.api.ConferenceSessionState

/** True once the session is back in Idle. */
internal suspend fun sessionIdle(state: ConferenceSessionState) = state == ConferenceSessionState.Idle
