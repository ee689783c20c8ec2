package ru.ralrenix.app.shared.navigation

import ru.ralrenix.core.ui.navigation.NavigationRoute
import ru.ralrenix.feature.call.personal.api.FeatureIncomingCallRoute
import ru.ralrenix.feature.call.personal.api.FeaturePersonalCallRoute
import ru.ralrenix.feature.conference.call.api.FeatureConferenceCallRoute

/**
 * Tells whether the top route is one of the in-call stages (incoming, personal or
 * conference call).
 */
internal object NavBackdropRule {

    /**
     * A null top, as with an empty back stack, counts as not in a call.
     */
    fun isCallStage(top: NavigationRoute?): Boolean =
        top is FeatureIncomingCallRoute || top is FeaturePersonalCallRoute || top is FeatureConferenceCallRoute
}
