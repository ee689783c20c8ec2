/*
 * Turns awaiting the answer deferred into a block that withTimeout can bound.
 */
package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

internal fun answerSdpAwaiter(answered: CompletableDeferred<String>): suspend CoroutineScope.() -> String = {
    answered.await()
}
