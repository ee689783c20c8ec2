/*
 * Serializable navigation route carrying the tag and name that MeetingInviteRoute receives, in
 * that order.
 */
package ru.ralrenix.feature.conference.create.api

import kotlinx.serialization.Serializable
import ru.ralrenix.core.ui.navigation.NavigationRoute

@Serializable
data class FeatureMeetingInviteRoute(
    val tag: String,
    val name: String,
) : NavigationRoute
