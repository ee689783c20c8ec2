/*
 * Checks `ReconnectBackoff`: without jitter, attempt n waits 500·2^(n−1) ms up to a 15 000 ms cap,
 * and the default jitter keeps attempt 3 within ±20 % of 2 000 ms.
 */
package ru.ralrenix.core.network

import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.ralrenix.core.network.internal.ReconnectBackoff

class ReconnectBackoffTest {

    @Test
    fun `delay doubles from the initial value and stops at the cap`() {
        val policy = ReconnectPolicy(jitter = 0.0)
        val delays = (1..7).map { ReconnectBackoff.nextDelayMillis(policy, it) }
        // Attempt 6 would be 16 000 ms, so it is cut to the 15 000 ms cap.
        assertEquals(listOf(500L, 1_000L, 2_000L, 4_000L, 8_000L, 15_000L, 15_000L), delays)
    }

    @Test
    fun `jitter stays within its share of the delay`() {
        // A fixed seed makes the 200 draws the same on every run.
        val random = Random(7)
        repeat(200) {
            val delay = ReconnectBackoff.nextDelayMillis(ReconnectPolicy.default, 3, random)
            assertTrue(delay in 1_600L..2_400L)
        }
    }
}
