package ru.ralrenix.feature.recordings.api

import kotlinx.serialization.Serializable

import ru.ralrenix.core.ui.navigation.NavigationRoute

/** Navigation route to the recordings archive. */
@Serializable
public data object FeatureRecordingsRoute : NavigationRoute
