package ru.ralrenix.media.audio.route.api

/**
 * Pre-selects the built-in speaker for a video call once it shows up among the available routes.
 *
 * Only fires once so a later route change (e.g. the user picking their own headset) is not
 * overridden.
 */
class PreferLoudspeakerForVideoUseCase(
    private val audioRoutes: AudioRouteController,
) {
    private var applied = false

    /** Apply the video-call route preference for one route tick. */
    operator fun invoke(available: List<AudioRouteInfo>) {
        // One-shot per instance: after the first speaker sighting, later ticks never reselect.
        if (applied) return
        // With no speaker in this tick, applied stays false and a later tick can still apply the
        // preference.
        val speaker = available.firstOrNull { it.kind == AudioRouteKind.SPEAKER } ?: return
        // Set before the check, so an external route that is kept also ends the attempt for good.
        applied = true
        val current = audioRoutes.selectedRoute.value
        // Only touch built-in routes; an explicit external selection survives.
        if (current == null || current.kind in BUILT_IN) {
            audioRoutes.selectRoute(speaker.id)
        }
    }

    private companion object {
        val BUILT_IN = setOf(AudioRouteKind.SPEAKER, AudioRouteKind.EARPIECE)
    }
}
