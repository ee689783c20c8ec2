package ru.ralrenix.feature.call.personal.api

import kotlinx.serialization.Serializable
import ru.ralrenix.core.ui.navigation.NavigationRoute

/**
 * Route to the incoming call screen.
 */
@Serializable
data class FeatureIncomingCallRoute(
    val callerId: Long,
    val callerConnectionId: Long,
    val callerName: String,
    val ring: Long = 0,
) : NavigationRoute
