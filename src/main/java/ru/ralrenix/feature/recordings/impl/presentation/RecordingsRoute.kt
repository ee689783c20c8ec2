/*
 * Connects the recordings screen to a Koin-provided view model, redrawing on each new state.
 */
package ru.ralrenix.feature.recordings.impl.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun RecordingsRoute(viewModel: RecordingsViewModel = koinViewModel()) {
    // State is collected only while the lifecycle is at least started.
    val state by viewModel.state.collectAsStateWithLifecycle()
    RecordingsScreen(state = state, onIntent = viewModel::onIntent)
}
