package ru.ralrenix.core.common

import kotlin.time.DurationUnit
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * A [Logger] that remembers recent log lines in memory and exposes them
 * through [LogHistory].
 *
 * Composed with the platform [Logger]: when constructed with a [downstream]
 * logger, every line is forwarded there too, so recording is additive and
 * never replaces console output.
 *
 * Thread-safe without a lock: each write publishes a new immutable list via a
 * volatile reference (under a lost-update race the newest line could be
 * dropped).
 *
 * @property capacity maximum number of lines kept (oldest dropped first).
 * @property downstream logger receiving every line as well, or null to only
 *   record.
 * @property startedAt monotonic reference point: the +S.mmm prefix is seconds
 *   elapsed since this mark.
 */
class RecordingLogger(
    private val capacity: Int = DEFAULT_CAPACITY,
    private val downstream: Logger? = null,
    private val startedAt: TimeMark = TimeSource.Monotonic.markNow(),
) : Logger, LogHistory {

    /**
     * Volatile so lines() and snapshot on other threads see the most recently published list.
     */
    @Volatile
    private var entries: List<String> = emptyList()

    override suspend fun lines(): List<String> = entries

    /** Current buffered lines, synchronously, for callers outside a coroutine. */
    val snapshot: List<String>
        get() = entries

    override fun log(level: LogLevel, tag: String, message: String, error: Throwable?) {
        val marker = if (level == LogLevel.ERROR) "E" else "D"
        val suffix = error?.let { " :: ${it::class.simpleName}: ${it.message}" }.orEmpty()
        // Three decimals in seconds: 1.5 s after startedAt renders as 1.500s.
        val elapsed = startedAt.elapsedNow().toString(DurationUnit.SECONDS, STAMP_DECIMALS)
        // Builds a new list instead of mutating, so a list a reader already holds never changes
        // underneath it.
        val updated = entries + "+$elapsed VG/$tag $marker $message$suffix"
        // Keeps only the newest capacity lines: with 500, the 501st line drops the oldest.
        entries = if (updated.size > capacity) updated.takeLast(capacity) else updated
        // Downstream gets the raw message, not the prefixed line recorded above.
        downstream?.log(level, tag, message, error)
    }

    private companion object {
        const val DEFAULT_CAPACITY: Int = 500

        /** Fixed-point decimals for the elapsed-seconds prefix. */
        const val STAMP_DECIMALS = 3
    }
}
