package ru.ralrenix.feature.auth.api

import kotlinx.serialization.Serializable
import ru.ralrenix.core.ui.navigation.NavigationRoute

/** Навигационный маршрут фичи входа. */
@Serializable
data object FeatureAuthRoute : NavigationRoute
