package ru.ralrenix.core.network.internal

import kotlin.math.min
import kotlin.math.pow
import kotlin.random.Random
import ru.ralrenix.core.network.ReconnectPolicy

/**
 * Computes exponential backoff delays with optional random jitter for
 * reconnection attempts.
 *
 * Stateless: pass the attempt number; randomness is injectable
 * through [Random] for tests.
 */
internal object ReconnectBackoff {

    /**
     * Returns delay in milliseconds before attempt number [attempt] (1-based).
     *
     * Formula: min(initial * factor^(attempt - 1), maxDelayMs) + jitter(±jitter).
     */
    fun nextDelayMillis(
        policy: ReconnectPolicy,
        attempt: Int,
        random: Random = Random.Default,
    ): Long {
        require(attempt >= 1) { "attempt must be >= 1, got $attempt" }
        // For example, initial 1000, factor 2 and attempt 4 give 8000. With a max of 5000 this is
        // clamped to 5000.
        val rawDelay = policy.initialDelayMillis.toDouble() *
            policy.factor.pow((attempt - 1).toDouble())
        val clamped = min(rawDelay, policy.maxDelayMillis.toDouble())
        // Random.nextDouble throws on an empty range, so zero jitter skips the random call.
        if (policy.jitter == 0.0) return clamped.toLong().coerceAtLeast(0)
        val jitterRange = policy.jitter * clamped
        // With jitter 0.1 and a 5000 ms delay, the result falls between 4500 and 5500.
        val offset = random.nextDouble(-jitterRange, jitterRange)
        val result = clamped + offset
        // A jitter above 1 can push the result below zero, hence the floor.
        return result.toLong().coerceAtLeast(0)
    }
}
