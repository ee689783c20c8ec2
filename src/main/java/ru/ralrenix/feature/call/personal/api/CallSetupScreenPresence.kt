package ru.ralrenix.feature.call.personal.api

import kotlinx.coroutines.flow.StateFlow

/**
 * Tracks whether the call setup screen is currently shown.
 */
interface CallSetupScreenPresence {

    /**
     * StateFlow keeps a current value and skips repeated equal values.
     */
    val visible: StateFlow<Boolean>

    fun onScreenEntered()

    fun onScreenLeft()
}
