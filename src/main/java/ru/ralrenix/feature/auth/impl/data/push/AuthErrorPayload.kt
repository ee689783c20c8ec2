/*
 * Serializable auth error payload; message falls back to null when absent.
 */
package ru.ralrenix.feature.auth.impl.data.push

import kotlinx.serialization.Serializable

@Serializable
data class AuthErrorPayload(
    val message: String? = null
)
