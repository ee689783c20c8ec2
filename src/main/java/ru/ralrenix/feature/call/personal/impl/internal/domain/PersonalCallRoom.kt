package ru.ralrenix.feature.call.personal.impl.internal.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.core.common.Log
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.feature.call.personal.impl.internal.protocol.SendConnectToConferenceDto
import ru.ralrenix.feature.call.personal.impl.internal.protocol.SendConnectToConferenceFireCommand
import ru.ralrenix.media.audio.route.api.AudioRouteController
import ru.ralrenix.media.audio.route.api.PreferLoudspeakerForVideoUseCase
import ru.ralrenix.media.rtc.api.ConferenceSession
import ru.ralrenix.media.rtc.api.ConferenceSessionState
import ru.ralrenix.media.rtc.api.MediaKind

/**
 * Комната личного звонка.
 *
 * [enter] входит в комнату и запоминает, кого в неё пригласить. Само приглашение
 * уходит из [onSession], когда [ConferenceSession] подключилась именно к этой комнате.
 */
class PersonalCallRoom(
    private val protocol: ProtocolClient,
    private val session: ConferenceSession,
    private val audioRoutes: AudioRouteController,
    private val preferLoudspeaker: PreferLoudspeakerForVideoUseCase,
    dispatchers: DispatcherProvider,
) : AutoCloseable {
    /**
     * SupervisorJob keeps a failure in one child coroutine from cancelling the whole scope.
     * close() stops all of them.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.io)

    /** Приглашение собеседника, ждущее подключения к комнате. */
    private val pending = MutableStateFlow<Invitation?>(null)

    private data class Invitation(val tag: String, val peerId: Long, val peerConnectionId: Long)

    init {
        // Следим за состоянием сессии вместе с тэгом её комнаты.
        scope.launch {
            // combine emits only once both flows have a value, then again on a change to either
            // one.
            combine(session.state, session.conferenceTag) { state, tag -> state to tag }
                .collect { (state, tag) -> onSession(state, tag) }
        }
    }

    /**
     * Входит в комнату [tag] и, как только она подключится, приглашает в неё
     * собеседника.
     */
    fun enter(tag: String, peerId: Long, peerConnectionId: Long, peerName: String, devices: CallDevices) {
        // The invitation is stored before join so that a Connected state for this tag is not
        // missed. A later enter replaces any invitation still waiting.
        pending.value = Invitation(tag, peerId, peerConnectionId)
        startAudioFor(devices.camera)
        session.join(tag, publishing(devices), displayName = peerName)
    }

    /** Сбрасывает итог прошлого звонка в сессии. */
    fun forgetPreviousEnd() {
        session.acknowledgeEnd()
    }

    /** Входит в комнату [tag] как принявший входящий звонок. */
    fun join(tag: String, peerName: String, devices: CallDevices) {
        startAudioFor(devices.camera)
        session.expectIncomingCall()
        session.join(tag, publishing(devices), displayName = peerName)
    }

    /** С камерой видеозвонок, в видеозвонке звук в колонку. */
    private fun startAudioFor(withCamera: Boolean) {
        // Without a camera the audio route is left as it is.
        if (withCamera) preferLoudspeaker(audioRoutes.routes.value)
    }

    /**
     * If neither device is on, the set is empty and the room is joined without publishing
     * anything.
     */
    private fun publishing(devices: CallDevices) = buildSet {
        if (devices.microphone) add(MediaKind.MICROPHONE)
        if (devices.camera) add(MediaKind.CAMERA)
    }

    internal suspend fun onSession(state: ConferenceSessionState, tag: String) {
        // Приглашаем, только когда есть ожидающее приглашение и подключена
        // именно его комната.
        val waiting = pending.value ?: return
        if (state != ConferenceSessionState.Connected || tag != waiting.tag) return
        // Cleared before sending, so repeated Connected states invite at most once per enter. A
        // failed send is only logged and never retried.
        pending.value = null
        runCatching {
            protocol.fire(
                SendConnectToConferenceFireCommand(
                    SendConnectToConferenceDto(
                        tag = waiting.tag,
                        connecterId = waiting.peerId,
                        connecterConnectionId = waiting.peerConnectionId,
                    ),
                ),
            )
        }
            .onSuccess { Log.d(TAG, "invited ${waiting.peerId} into ${waiting.tag}") }
            .onFailure { Log.e(TAG, "invitation into ${waiting.tag} failed", it) }
    }

    /**
     * After close, an invitation still waiting is never sent.
     */
    override fun close() = scope.cancel()

    private companion object {
        const val TAG = "PersonalCall"
    }
}
