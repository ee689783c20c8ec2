/*
 * Actions of the recordings screen. Noop, carrying nothing, is the only one.
 */
package ru.ralrenix.feature.recordings.impl.presentation

sealed interface RecordingsAction {
    data object Noop : RecordingsAction
}
