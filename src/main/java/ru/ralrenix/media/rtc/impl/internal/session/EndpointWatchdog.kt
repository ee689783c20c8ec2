package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

import ru.ralrenix.core.common.Log
import ru.ralrenix.thirdparty.webrtc.PeerConnectionState

private const val TAG = "Rtc"

// Calls onDown once the endpoint's connection degrades: `failed` after a short delay,
// `disconnected` only after a grace period in case it clears on its own. A newer state
// arriving during the wait cancels the pending one.
private const val FAILED_RESTART_DELAY_MILLIS = 300L
private const val DISCONNECTED_GRACE_MILLIS = 3_000L

internal fun CoroutineScope.watchEndpointHealth(
    connectionStates: Flow<PeerConnectionState>,
    label: String,
    onDown: suspend () -> Unit,
): Job = launch {
    // transformLatest cancels the pending delay when a newer state arrives, so a recovery before
    // the delay ends drops the degraded state. first() then stops collecting, so onDown runs at
    // most once per returned Job.
    val degraded = connectionStates
        .transformLatest { state ->
            val delayMillis = when (state) {
                PeerConnectionState.Failed -> FAILED_RESTART_DELAY_MILLIS
                PeerConnectionState.Disconnected -> DISCONNECTED_GRACE_MILLIS
                else -> return@transformLatest
            }
            // A newer state cancels this delay, so nothing is emitted for this state.
            delay(delayMillis)
            emit(state)
        }
        .first()
    Log.d(TAG, "endpoint degraded ($degraded), restarting: $label")
    onDown()
}
