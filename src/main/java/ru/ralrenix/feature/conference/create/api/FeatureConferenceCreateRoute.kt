/*
 * Serializable navigation route with no arguments; the DI module maps it to ConferenceCreateRoute.
 */
package ru.ralrenix.feature.conference.create.api

import kotlinx.serialization.Serializable
import ru.ralrenix.core.ui.navigation.NavigationRoute

@Serializable
data object FeatureConferenceCreateRoute : NavigationRoute
