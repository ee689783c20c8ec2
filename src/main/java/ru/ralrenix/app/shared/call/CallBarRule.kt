package ru.ralrenix.app.shared.call

import ru.ralrenix.core.ui.navigation.NavigationRoute
import ru.ralrenix.feature.conference.call.api.FeatureConferenceCallRoute

/**
 * Whether the return-to-call bar is drawn over the current screen.
 *
 * Shown only while a call is active, outside the call screen, outside the
 * call setup screen, and while the top route is not a call route.
 */
object CallBarRule {
    /**
     * All four conditions must hold. A FeatureConferenceCallRoute on top hides the bar even when
     * both screen flags are false.
     */
    fun shows(
        callActive: Boolean,
        onCallScreen: Boolean,
        onCallSetupScreen: Boolean,
        top: NavigationRoute?,
    ): Boolean =
        callActive &&
            !onCallScreen &&
            !onCallSetupScreen &&
            top !is FeatureConferenceCallRoute
}
