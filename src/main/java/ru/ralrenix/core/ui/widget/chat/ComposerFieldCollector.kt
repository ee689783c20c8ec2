package ru.ralrenix.core.ui.widget.chat

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.core.ui.widget.field.ReportedTextTracker

// Passes field text to the current callback only when the tracker accepts it.
internal class ComposerFieldCollector(
    private val tracker: ReportedTextTracker,
    private val currentOnValueChange: State<(String) -> Unit>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Reading the State on every emit picks up the newest callback without restarting
        // collection.
        if (tracker.onFieldText(value)) currentOnValueChange.value(value)
    }
}
