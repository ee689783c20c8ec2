package ru.ralrenix.app.shared.navigation

import ru.ralrenix.core.ui.navigation.NavigationRoute
import ru.ralrenix.feature.call.personal.api.FeatureIncomingCallRoute
import ru.ralrenix.feature.call.personal.api.FeaturePersonalCallRoute
import ru.ralrenix.feature.conference.call.api.FeatureConferenceCallRoute

/**
 * Tells whether moving from [isSeamless]'s `from` to `to` is a call handing off from a
 * one-on-one stage (incoming or personal call) to the conference call.
 */
internal object CallHandoffRule {

    /**
     * False whenever either side is null, and also for conference-to-conference or
     * conference-to-personal moves.
     */
    fun isSeamless(from: NavigationRoute?, to: NavigationRoute?): Boolean {
        val conference = to is FeatureConferenceCallRoute
        val personal = from is FeatureIncomingCallRoute || from is FeaturePersonalCallRoute
        return conference && personal
    }
}
