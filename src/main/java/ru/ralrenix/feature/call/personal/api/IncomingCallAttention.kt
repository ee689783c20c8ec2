package ru.ralrenix.feature.call.personal.api

import kotlinx.coroutines.flow.StateFlow

/**
 * Whether an incoming call currently needs the user's attention.
 */
interface IncomingCallAttention {

    /**
     * StateFlow always has a current value, so reading never waits.
     */
    val needed: StateFlow<Boolean>
}
