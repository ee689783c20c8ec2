/*
 * Serializable navigation route carrying ids to exclude; the empty-list default lets callers omit
 * them.
 */
package ru.ralrenix.feature.contacts.api

import kotlinx.serialization.Serializable
import ru.ralrenix.core.ui.navigation.NavigationRoute

@Serializable
data class FeatureContactPickerRoute(
    val excludeIds: List<Long> = emptyList(),
) : NavigationRoute
