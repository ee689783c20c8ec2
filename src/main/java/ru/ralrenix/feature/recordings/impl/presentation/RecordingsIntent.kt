/*
 * Events the recordings screen passes to the view model's onIntent. Only Open and QueryChanged
 * carry data.
 */
package ru.ralrenix.feature.recordings.impl.presentation

sealed interface RecordingsIntent {
    data object Refresh : RecordingsIntent
    data object SearchOpened : RecordingsIntent
    data object SearchClosed : RecordingsIntent
    data class QueryChanged(val query: String) : RecordingsIntent
    data class Open(val id: String) : RecordingsIntent
    data object ClosePlayer : RecordingsIntent
}
