package ru.ralrenix.feature.conference.join.api

import kotlinx.serialization.Serializable

import ru.ralrenix.core.ui.navigation.NavigationRoute

/**
 * Route to the conference join screen. [tag] identifies the conference to join;
 * [withVideo] defaults to false.
 */
@Serializable
data class FeatureConferenceJoinRoute(
    val tag: String,
    val withVideo: Boolean = false
) : NavigationRoute
