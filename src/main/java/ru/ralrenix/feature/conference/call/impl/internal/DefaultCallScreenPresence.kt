/*
 * Tracks whether the call screen is shown as one boolean that starts false, is set by
 * onScreenEntered, is cleared by onScreenLeft, and is exposed read-only.
 */
package ru.ralrenix.feature.conference.call.impl.internal

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import ru.ralrenix.feature.conference.call.api.CallScreenPresence

/**
 * [CallScreenPresence], отмечающий, открыт ли сейчас экран звонка.
 */
class DefaultCallScreenPresence : CallScreenPresence {

    private val mutableVisible = MutableStateFlow(false)

    override val visible: StateFlow<Boolean> = mutableVisible.asStateFlow()

    /**
     * Calling this twice in a row emits nothing new, because StateFlow skips equal values.
     */
    override fun onScreenEntered() {
        mutableVisible.value = true
    }

    override fun onScreenLeft() {
        mutableVisible.value = false
    }
}
