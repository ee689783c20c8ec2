package ru.ralrenix.feature.conference.call.impl.presentation

import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.feature.conference.call.impl.presentation.layout.StageFocusPolicy
import ru.ralrenix.media.rtc.api.ConferenceSessionState

/**
 * Folds one room-projection + local-controls emission into a new [ConferenceCallState] in a
 * compare-and-set retry loop, so a concurrent state edit is never lost. The per-tile active-speaker
 * flag is re-stamped from the room's active speaker, and the stage focus is recomputed by
 * [StageFocusPolicy].
 */
internal class SessionCollector(
    private val model: ConferenceCallViewModel,
) : FlowCollector<Pair<RoomProjection, LocalControls>> {

    override suspend fun emit(value: Pair<RoomProjection, LocalControls>) {
        while (true) {
            val s = model.mutableState.value
            val snap = value.first
            val controls = value.second
            // Room name first, then the model's fallback title, then its tag. Each is used only
            // when the earlier one is empty.
            val title = snap.name.ifEmpty { model.fallbackTitle.ifEmpty { model.tag } }
            // Focus is derived from the state read in this pass, so a retry recomputes it from the
            // newer value.
            val nextState = s.copy(
                meetingName = title,
                connecting = snap.state is ConferenceSessionState.Connecting ||
                    snap.state is ConferenceSessionState.Idle,
                // Only a `Failed` session carries a failure payload.
                failure = (snap.state as? ConferenceSessionState.Failed)?.failure,
                micEnabled = controls.micEnabled,
                cameraEnabled = controls.cameraEnabled,
                micConnecting = controls.micConnecting,
                cameraConnecting = controls.cameraConnecting,
                frontCamera = controls.frontCamera,
                tiles = snap.tiles.map { it.copy(isSpeaking = it.clientId == snap.activeSpeakerId) },
                share = snap.share,
                focusedClientId = StageFocusPolicy.next(s.focusedClientId, snap.activeSpeakerId, snap.tiles),
                incomingAudioMuted = controls.incomingAudioMuted,
            )
            // Fails if another writer changed the state after it was read. The loop then rebuilds
            // everything from the fresh value, so neither edit is lost.
            if (model.mutableState.compareAndSet(s, nextState)) break
        }
    }
}
