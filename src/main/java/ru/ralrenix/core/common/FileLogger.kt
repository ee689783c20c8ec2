package ru.ralrenix.core.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlin.time.Clock
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * Decorates a [Logger], appending each entry to [file].
 *
 * Writes are drained through a channel by a single coroutine, so a slow file append
 * never blocks the caller and entry order is preserved. Every record carries the
 * time elapsed since the logger was created, in seconds.
 */
@OptIn(ExperimentalTime::class)
public class FileLogger(
    private val file: LogFile,
    scope: CoroutineScope,
    private val downstream: Logger? = null,
    private val startedAt: TimeMark = TimeSource.Monotonic.markNow(),
    now: () -> String = { Clock.System.now().toString() },
) : Logger, LogHistory {

    private val queue = Channel<String>(capacity = Channel.UNLIMITED)

    init {
        scope.launch {
            // Mark where this session starts.
            file.append("$SESSION_MARK${now()}\n")
            for (line in queue) file.append(line)
        }
    }

    override fun log(level: LogLevel, tag: String, message: String, error: Throwable?) {
        val marker = if (level == LogLevel.ERROR) "E" else "D"
        val tail = error?.let { " :: ${it::class.simpleName}: ${it.message}" }.orEmpty()
        val elapsed = startedAt.elapsedNow().toString(DurationUnit.SECONDS, STAMP_DECIMALS)
        queue.trySend("+$elapsed$tag $marker $message$tail\n")
        downstream?.log(level, tag, message, error)
    }

    override suspend fun lines(): List<String> =
        file.readAll().lines().filter { it.isNotBlank() }

    private companion object {
        const val STAMP_DECIMALS = 3
        const val SESSION_MARK = "--- session started "
    }
}
