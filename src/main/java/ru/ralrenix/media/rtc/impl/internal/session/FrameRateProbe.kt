/*
 * onFrame timestamps each frame on a monotonic clock and records the window's largest inter-frame
 * gap. Once ten seconds have passed since the window began, it logs a report and starts a new
 * window at that frame.
 */
package ru.ralrenix.media.rtc.impl.internal.session

import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource

import ru.ralrenix.core.common.Log

// Counts delivered frames and, every REPORT_PERIOD, logs the frame rate, the frame size
// and the largest gap between two frames in that window.
class FrameRateProbe(private val label: String) {
    @Volatile
    var deliveredFrames: Long = 0
        private set

    private val clock = TimeSource.Monotonic
    private var windowStart = clock.markNow()
    private var lastFrame = clock.markNow()
    private var frames = 0
    private var maxGapMillis = 0L
    /**
     * The first frame only opens the window, so time before it neither counts as a gap nor lowers
     * the rate.
     */
    private var started = false

    fun onFrame(width: Int, height: Int) {
        val now = clock.markNow()
        if (started) {
            val gap = (now - lastFrame).inWholeMilliseconds
            if (gap > maxGapMillis) maxGapMillis = gap
        } else {
            started = true
            windowStart = now
        }
        lastFrame = now
        frames += 1
        deliveredFrames += 1

        val windowElapsed = now - windowStart
        if (windowElapsed < REPORT_PERIOD) return

        val seconds = windowElapsed.inWholeMilliseconds / MILLIS_PER_SECOND
        // Rounds to one decimal: 301 frames over 10 020 ms gives 301 / 10.02 * 10 = 300.4, rounded
        // to 300, so 30.0 fps.
        val fps = if (seconds > 0.0) (frames / seconds * FPS_SCALE).roundToInt() / FPS_SCALE else 0.0
        Log.d(TAG, "$label fps=$fps size=${width}x$height frames=$frames maxGapMs=$maxGapMillis")
        windowStart = now
        frames = 0
        maxGapMillis = 0
    }

    private companion object {
        const val TAG = "VideoRate"
        const val MILLIS_PER_SECOND = 1000.0
        const val FPS_SCALE = 10.0
        val REPORT_PERIOD = 10.seconds
    }
}
