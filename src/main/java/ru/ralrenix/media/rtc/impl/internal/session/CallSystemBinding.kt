/*
 * Mirrors a live conference into the device call system. start requests a background hold and
 * opens a call session, and a coroutine forwards that session's disconnect and mute events to the
 * two callbacks. If opening the session fails, start claims call audio directly and keeps no
 * session, so updateMembers does nothing afterwards. The session and attributes fields are the
 * shared state: renewBackgroundHold depends on attributes set by start, and stop clears both
 * fields before it tears down the session, call audio, routing and background hold in that order.
 */
package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import ru.ralrenix.core.common.Log
import ru.ralrenix.media.audio.route.api.CallAudioRouting
import ru.ralrenix.media.audio.route.api.CallAudioSession
import ru.ralrenix.media.callsystem.api.CallSystem
import ru.ralrenix.media.callsystem.api.CallSystemAttributes
import ru.ralrenix.media.callsystem.api.CallSystemEvent
import ru.ralrenix.media.callsystem.api.CallSystemParticipant
import ru.ralrenix.media.callsystem.api.CallSystemSession
import ru.ralrenix.media.rtc.api.ConferenceMember

/**
 * Binds a live conference to the device's call system so the process can be held
 * in the background. If the call system is unavailable, the call audio session is
 * claimed directly and the conference runs without background privileges.
 */
class CallSystemBinding(
    private val callSystem: CallSystem,
    private val callAudio: CallAudioSession,
    private val onDisconnectRequested: () -> Unit,
    private val onMuteRequested: (Boolean) -> Unit,
    private val audioRouting: CallAudioRouting? = null
) {
    /**
     * Non-null only after startCall succeeded; it blocks a repeated start and gates participant
     * mirroring.
     */
    private var session: CallSystemSession? = null
    /**
     * Set by start even when no session opens, so the background hold can still be renewed in
     * fallback mode.
     */
    private var attributes: CallSystemAttributes? = null

    suspend fun start(
        scope: CoroutineScope,
        tag: String,
        name: String,
        hasVideo: Boolean,
        personal: Boolean,
        incoming: Boolean
    ) {
        if (session != null) return

        // Each setup step is wrapped in runCatching, so a failure is only logged and the remaining
        // steps still run.
        runCatching { audioRouting?.start() }.onFailure { Log.e(TAG, "audio routing failed", it) }

        // An empty name falls back to the tag, so tag "room1" with name "" gives "room1" as the
        // display name.
        val attrs = CallSystemAttributes(
            tag,
            name.ifEmpty { tag },
            hasVideo,
            personal,
            incoming
        )
        attributes = attrs

        runCatching { callSystem.holdInBackground(attrs) }
            .onFailure { Log.e(TAG, "background hold failed", it) }

        val started = runCatching { callSystem.startCall(attrs) }
            .onFailure { Log.e(TAG, "call system start failed", it) }
            .getOrNull()

        // An exception thrown by startCall, already logged above, becomes null through getOrNull
        // and leads here.
        if (started == null) {
            Log.d(TAG, "call system unavailable, running without background privileges")
            // Without a call system session, claim the call audio directly.
            runCatching { callAudio.enter() }.onFailure { Log.e(TAG, "call audio claim failed", it) }
            return
        }

        session = started
        // The collector runs in the caller's scope and ends only when that scope is cancelled or
        // the events flow completes.
        scope.launch {
            started.events.collect {
                when (it) {
                    CallSystemEvent.Disconnected -> onDisconnectRequested()
                    is CallSystemEvent.MuteChanged -> onMuteRequested(it.muted)
                    is CallSystemEvent.EndpointChanged -> Log.d(TAG, "endpoint: ${it.endpoint.name}")
                    is CallSystemEvent.AudioActiveChanged -> Log.d(TAG, "audio active: ${it.active}")
                }
            }
        }
    }

    /** Renews the background hold with the attributes of the current call, if any. */
    fun renewBackgroundHold() {
        val attrs = attributes ?: return
        runCatching { callSystem.holdInBackground(attrs) }
            .onFailure { Log.e(TAG, "background hold failed", it) }
    }

    suspend fun updateMembers(members: List<ConferenceMember>) {
        session?.let {
            runCatching {
                // The third participant value is true when the member has either a microphone or a
                // camera.
                it.updateParticipants(
                    members.map { m -> CallSystemParticipant(m.id, m.name, m.hasMicrophone || m.hasCamera) }
                )
            }.onFailure { e -> Log.e(TAG, "participant mirroring failed", e) }
        }
    }

    suspend fun stop() {
        // Clearing the fields first turns updateMembers and renewBackgroundHold into no-ops and
        // lets a later start run again.
        val active = session
        session = null
        attributes = null
        active?.runCatching { end() }?.onFailure { Log.e(TAG, "call system stop failed", it) }
        // leave runs whether start claimed call audio directly or opened a session.
        runCatching { callAudio.leave() }.onFailure { Log.e(TAG, "call audio release failed", it) }
        runCatching { audioRouting?.stop() }
        callSystem.runCatching { releaseBackgroundHold() }.onFailure { Log.e(TAG, "background release failed", it) }
    }

    private companion object {
        const val TAG = "Rtc"
    }
}
