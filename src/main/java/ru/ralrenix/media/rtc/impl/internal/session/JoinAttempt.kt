package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

import ru.ralrenix.core.common.Log
import ru.ralrenix.media.rtc.api.ConferenceEndReason
import ru.ralrenix.media.rtc.api.ConferenceFailure
import ru.ralrenix.media.rtc.api.ConferenceSessionState
import ru.ralrenix.media.rtc.api.MediaKind

/**
 * One join attempt: tears down a still active previous session, then joins; on failure tears the
 * new session down and publishes the outcome.
 */
internal suspend fun DefaultConferenceSessionController.joinAttempt(
    active: Boolean,
    previousScope: CoroutineScope?,
    scope: CoroutineScope,
    publish: Set<MediaKind>,
    displayName: String?,
) {
    if (active && previousScope != null) {
        // The previous session is fully torn down before joining, even if this attempt gets
        // cancelled.
        withContext(NonCancellable) { teardown(true, previousScope) }
    }
    try {
        joinInternal(scope, publish)
    } catch (error: Throwable) {
        // Rethrows if this coroutine was cancelled, so a cancelled join is never reported as a
        // failure.
        currentCoroutineContext().ensureActive()
        val failure = failureOf(error)
        Log.e("Rtc", "join failed: $failure", error)
        // NonCancellable lets teardown and the published outcome finish even while the caller is
        // being cancelled.
        withContext(NonCancellable) {
            teardown(true, scope)
            // A missing conference with a known caller name is reported as an ended call.
            val callEnded = failure == ConferenceFailure.NotFound && displayName != null
            if (callEnded) mutableEndReason.value = ConferenceEndReason.CALL_ENDED
            mutableState.value =
                if (callEnded) ConferenceSessionState.Idle else ConferenceSessionState.Failed(failure)
        }
    }
}
