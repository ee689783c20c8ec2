/*
 * Counts how many call-setup screens are currently entered and publishes, as a StateFlow, whether
 * at least one of them is showing.
 */
package ru.ralrenix.feature.call.personal.impl.internal.domain

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.ralrenix.feature.call.personal.api.CallSetupScreenPresence

class DefaultCallSetupScreenPresence : CallSetupScreenPresence {
    private var screens = 0
    private val mutableVisible = MutableStateFlow(false)
    override val visible: StateFlow<Boolean> = mutableVisible.asStateFlow()

    override fun onScreenEntered() {
        screens += 1
        mutableVisible.value = true
    }

    override fun onScreenLeft() {
        // Clamped at zero so an extra leave can't skew later counts; two enters then one leave
        // stays visible.
        screens = (screens - 1).coerceAtLeast(0)
        mutableVisible.value = screens > 0
    }
}
