/*
 * Serializable navigation destination object for the profile feature screen.
 */
package ru.ralrenix.feature.profile.api

import kotlinx.serialization.Serializable
import ru.ralrenix.core.ui.navigation.NavigationRoute

@Serializable data object FeatureProfileRoute: NavigationRoute
