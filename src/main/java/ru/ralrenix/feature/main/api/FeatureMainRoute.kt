/*
 * Serializable navigation destination that carries which tab starts selected.
 */
package ru.ralrenix.feature.main.api

import kotlinx.serialization.Serializable
import ru.ralrenix.core.ui.navigation.NavigationRoute

@Serializable
data class FeatureMainRoute(
    val initialSelectedTab: MainTab,
) : NavigationRoute
