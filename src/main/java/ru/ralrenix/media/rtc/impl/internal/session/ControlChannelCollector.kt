package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import ru.ralrenix.core.common.Log

// Watches the control channel's authenticated state: reports the first drop via onDown and
// runs onRecovered once the channel is authenticated again.
internal class ControlChannelCollector(
    private val wasDown: Ref.BooleanRef,
    private val onDown: () -> Unit,
    private val onRecovered: suspend () -> Unit,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) {
            // onDown runs only on the up-to-down transition; repeated false values are ignored.
            if (!wasDown.element) onDown()
            wasDown.element = true
            return
        }
        // true == authenticated
        if (wasDown.element) {
            // Cleared before onRecovered runs, so a throw there does not rerun it on the next
            // true.
            wasDown.element = false
            Log.d("Rtc", "control channel authenticated again")
            onRecovered()
        }
    }
}
