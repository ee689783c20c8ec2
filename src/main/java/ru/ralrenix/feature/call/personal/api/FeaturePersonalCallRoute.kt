/*
 * Serializable navigation route carrying a contact's id, name and call address, with the camera
 * off unless withCamera is set to true.
 */
package ru.ralrenix.feature.call.personal.api

import kotlinx.serialization.Serializable
import ru.ralrenix.core.ui.navigation.NavigationRoute

@Serializable
data class FeaturePersonalCallRoute(
    val contactId: Long,
    val contactName: String,
    val callAddress: String,
    val withCamera: Boolean = false,
) : NavigationRoute
