package ru.ralrenix.media.audio.route.api

/**
 * Route-policy lifecycle: decides WHEN [AudioRouteController.selectRoute] is called, not how.
 * Route policy is activated in [start] and torn down in [stop].
 */
interface CallAudioRouting {
    /** Activates route policy. */
    fun start()

    /** Tears route policy down. */
    fun stop()
}
