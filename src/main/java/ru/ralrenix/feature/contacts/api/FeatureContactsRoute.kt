/*
 * Navigation route without arguments; being a data object, it is one serializable instance.
 */
package ru.ralrenix.feature.contacts.api

import kotlinx.serialization.Serializable
import ru.ralrenix.core.ui.navigation.NavigationRoute

@Serializable
data object FeatureContactsRoute : NavigationRoute
