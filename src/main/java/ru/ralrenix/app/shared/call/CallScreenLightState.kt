package ru.ralrenix.app.shared.call

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

import ru.ralrenix.feature.conference.call.api.CallScreenPresence
import ru.ralrenix.media.audio.route.api.AudioRouteController

/**
 * Observable "should the physical screen stay lit during this call?", derived from the two
 * signals that govern it and the pure [CallScreenLightRule]: whether the call UI is presented
 * ([CallScreenPresence]) and the kind of the audio route the stack has selected.
 */
class CallScreenLightState(
    presence: CallScreenPresence,
    audioRoutes: AudioRouteController,
) {
    /**
     * combine emits only after both flows have emitted once; a null route passes a null kind to
     * the rule, and repeated equal results are dropped.
     */
    val light: Flow<CallScreenLight> =
        combine(presence.visible, audioRoutes.selectedRoute) { visible, route ->
            CallScreenLightRule.of(visible, route?.kind)
        }.distinctUntilChanged()
}
