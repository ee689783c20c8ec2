/*
 * Serializable chat payload that carries a text message, with its type field defaulting to
 * "simple".
 */
package ru.ralrenix.feature.chats.network.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class SimpleTextPayload(
    val type: String = "simple",
    val message: String,
)
