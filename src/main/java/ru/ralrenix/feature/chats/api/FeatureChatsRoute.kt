/*
 * Serializable singleton navigation route that carries no arguments.
 */
package ru.ralrenix.feature.chats.api

import kotlinx.serialization.Serializable

import ru.ralrenix.core.ui.navigation.NavigationRoute

@Serializable
data object FeatureChatsRoute : NavigationRoute
