/*
 * Serializable navigation route whose only argument is a contactId, encoded through
 * kotlinx.serialization.
 */
package ru.ralrenix.feature.contacts.api

import kotlinx.serialization.Serializable
import ru.ralrenix.core.ui.navigation.NavigationRoute

@Serializable
data class FeatureContactCardRoute(
    val contactId: Long,
) : NavigationRoute
