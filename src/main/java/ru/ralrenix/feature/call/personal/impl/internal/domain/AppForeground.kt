package ru.ralrenix.feature.call.personal.impl.internal.domain

import kotlinx.coroutines.flow.StateFlow

/** Is the app on screen? */
internal interface AppForeground {
    /**
     * A StateFlow, so new collectors get the current value at once.
     */
    val resumed: StateFlow<Boolean>
}
