/*
 * Serializable singleton key that navigation uses for this feature's destination.
 */
package ru.ralrenix.feature.conference.list.api

import kotlinx.serialization.Serializable
import ru.ralrenix.core.ui.navigation.NavigationRoute

@Serializable
data object FeatureConferenceListRoute : NavigationRoute
