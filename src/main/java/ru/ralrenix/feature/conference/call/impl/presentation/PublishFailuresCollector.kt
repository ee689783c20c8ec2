package ru.ralrenix.feature.conference.call.impl.presentation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ru.ralrenix.media.rtc.api.MediaKind

/**
 * A failed publish that was refused is handed to the blocked devices; any other failure is
 * reported in the screen state.
 */
internal class PublishFailuresCollector(
    private val viewModel: ConferenceCallViewModel,
) : FlowCollector<MediaKind> {
    override suspend fun emit(value: MediaKind) {
        // A refused publish is handled only by blocking and never sets failedDevice. Any other
        // kind overwrites the previous failure.
        if (viewModel.blocked.blockIfRefused(value)) return
        viewModel.mutableState.update { it.copy(failedDevice = value) }
    }
}
