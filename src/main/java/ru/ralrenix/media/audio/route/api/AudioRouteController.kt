package ru.ralrenix.media.audio.route.api

import kotlinx.coroutines.flow.StateFlow

/**
 * The platform implementation is bound under this exact string.
 */
const val PLATFORM_AUDIO_ROUTE_QUALIFIER = "platform-audio-route"

/**
 * Routing control the call/conference screen consumes. Vendor-neutral; platform wiring is bound
 * under [PLATFORM_AUDIO_ROUTE_QUALIFIER].
 */
interface AudioRouteController {
    /** The routable outputs. */
    val routes: StateFlow<List<AudioRouteInfo>>

    /** The currently active route; null when none is selected. */
    val selectedRoute: StateFlow<AudioRouteInfo?>

    /** Switches the active route to [id]. */
    fun selectRoute(id: AudioRouteId)
}
