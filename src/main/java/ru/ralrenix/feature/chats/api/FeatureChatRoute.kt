/*
 * Serializable navigation route that opens one chat by chatKey; inMeeting defaults to false.
 */
package ru.ralrenix.feature.chats.api

import kotlinx.serialization.Serializable

import ru.ralrenix.core.ui.navigation.NavigationRoute

@Serializable
data class FeatureChatRoute(
    val chatKey: String,
    val inMeeting: Boolean = false,
) : NavigationRoute
