package ru.ralrenix.feature.conference.call.impl.presentation

import ru.ralrenix.media.rtc.api.ConferenceSessionState

/** True once the session has left Idle. */
internal suspend fun sessionNotIdle(state: ConferenceSessionState) = state != ConferenceSessionState.Idle
