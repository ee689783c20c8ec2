package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.CoroutineScope

import ru.ralrenix.core.common.Log
import ru.ralrenix.media.rtc.api.ConferenceSessionState

/** Tears down the session and returns to idle with incoming audio unmuted. */
internal suspend fun DefaultConferenceSessionController.leaveConference(
    notifyServer: Boolean,
    scope: CoroutineScope,
) {
    teardown(notifyServer, scope)
    // Incoming audio mute is reset for the next conference.
    mutableIncomingAudioMuted.value = false
    // Clears the remote mute as well as the published flag, so the two stay in step.
    remote.setIncomingAudioMuted(false)
    // Idle is published only after teardown and the audio reset.
    mutableState.value = ConferenceSessionState.Idle
    Log.d("Rtc", "left conference: $tag")
}
