/*
 * Turns a Guava ListenableFuture into a suspending call. The listener runs on the given executor
 * and resumes with get()'s value or rethrows its exception. Cancelling the coroutine cancels the
 * future without interrupting it.
 */
package ru.ralrenix.media.video.camera.impl.internal

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun <T> ListenableFuture<T>.await(executor: Executor): T =
    suspendCancellableCoroutine { cont ->
        addListener({
            runCatching { get() }
                .onSuccess { cont.resume(it) }
                .onFailure { cont.resumeWithException(it) }
        }, executor)
        cont.invokeOnCancellation { cancel(false) }
    }
