/*
 * Copies the id of each emitted audio route into the view model's mutable state, and clears the
 * selection when null arrives.
 */
package ru.ralrenix.feature.conference.call.impl.presentation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ru.ralrenix.media.audio.route.api.AudioRouteInfo

/** Mirrors the currently selected audio route into the screen state. */
internal class AudioRouteSelectionCollector(
    private val viewModel: ConferenceCallViewModel,
) : FlowCollector<AudioRouteInfo?> {
    override suspend fun emit(value: AudioRouteInfo?) {
        // update re-applies the copy if another writer changed the state at the same moment, so
        // fields set meanwhile are kept.
        viewModel.mutableState.update { it.copy(selectedAudioRouteId = value?.id) }
    }
}
