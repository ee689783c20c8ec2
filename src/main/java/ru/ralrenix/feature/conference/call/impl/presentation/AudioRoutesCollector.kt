/*
 * Replaces the route list in the view model's state with each emitted list as a whole, so an empty
 * emission clears it.
 */
package ru.ralrenix.feature.conference.call.impl.presentation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ru.ralrenix.media.audio.route.api.AudioRouteInfo

/** Tracks the available audio-output routes in the screen state. */
internal class AudioRoutesCollector(
    private val viewModel: ConferenceCallViewModel,
) : FlowCollector<List<AudioRouteInfo>> {
    override suspend fun emit(value: List<AudioRouteInfo>) {
        // Only audioRoutes changes here, so selectedAudioRouteId stays as it is even when the new
        // list no longer holds that route.
        viewModel.mutableState.update { it.copy(audioRoutes = value) }
    }
}
