/*
 * Declares a contract exposing call screen visibility as observable state, changed by enter and
 * leave callbacks.
 */
package ru.ralrenix.feature.conference.call.api

import kotlinx.coroutines.flow.StateFlow

interface CallScreenPresence {
    val visible: StateFlow<Boolean>
    fun onScreenEntered()
    fun onScreenLeft()
}
