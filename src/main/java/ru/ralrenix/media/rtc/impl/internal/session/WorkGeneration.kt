package ru.ralrenix.media.rtc.impl.internal.session

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin

/**
 * Holds the current generation of work hosted under a session's [Job]. The live generation is
 * reused while the session's parent job is unchanged; otherwise a fresh `SupervisorJob`-backed
 * scope is installed.
 *
 * Lock-free CAS race resolution: each `scopeIn` call either reuses the live generation or
 * installs a new one.
 */
internal class WorkGeneration {
    /**
     * parent is kept to detect that the session's Job changed.
     */
    private class Generation(
        val parent: Job?,
        val job: Job,
        val scope: CoroutineScope,
    )

    private val current = AtomicReference<Generation?>(null)

    /**
     * Returns the scope that hosts work registered with [session]. Constructs a fresh
     * SupervisorJob + CoroutineScope only when no live generation matches the [session]'s parent;
     * otherwise returns the existing generation's scope.
     */
    fun scopeIn(session: CoroutineScope): CoroutineScope {
        /**
         * May be null when the session has no Job; SupervisorJob(null) then has no parent.
         */
        val parent = session.coroutineContext[Job]
        while (true) {
            val live = current.get()
            // Reuse needs the same parent instance and an active job; a cancelled or completed
            // generation is replaced.
            if (live != null && live.parent === parent && live.job.isActive) return live.scope
            val newJob = SupervisorJob(parent)
            // newJob replaces the session's Job, so one child's failure does not cancel its
            // siblings.
            val newScope = CoroutineScope(session.coroutineContext + newJob)
            val fresh = Generation(parent, newJob, newScope)
            // Succeeds only if no other caller installed or cleared a generation since the read.
            if (current.compareAndSet(live, fresh)) return fresh.scope
            // Lost the race — cancel our unused job and retry on the next loop iteration.
            newJob.cancel()
        }
    }

    /**
     * Clears the current generation and cancels its job, waiting for it to complete.
     */
    suspend fun stop() {
        // getAndSet lets only one of concurrent stop calls cancel a generation; a later scopeIn
        // installs a new one.
        current.getAndSet(null)?.job?.cancelAndJoin()
    }
}
