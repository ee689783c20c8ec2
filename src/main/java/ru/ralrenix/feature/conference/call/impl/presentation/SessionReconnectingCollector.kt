/*
 * Logs each reconnecting flag the session emits, then stores it in the view model's mutable state
 * so the screen can show it.
 */
package ru.ralrenix.feature.conference.call.impl.presentation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ru.ralrenix.core.common.Log

/**
 * Mirrors the session's reconnecting flag into the screen state.
 */
internal class SessionReconnectingCollector(
    private val viewModel: ConferenceCallViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Log.d("CallVm", "reconnecting=$value")
        // The flag is logged first, so a log line appears even when the stored value is unchanged.
        viewModel.mutableState.update { it.copy(reconnecting = value) }
    }
}
