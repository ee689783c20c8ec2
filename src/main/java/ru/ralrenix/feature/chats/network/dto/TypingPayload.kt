/*
 * Serializable payload that flags whether typing is active, with its type field defaulting to
 * "typing".
 */
package ru.ralrenix.feature.chats.network.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class TypingPayload(
    val type: String = "typing",
    val active: Boolean,
)
