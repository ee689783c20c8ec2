/*
 * Models one conference member decoded with kotlinx.serialization and chooses which of its two
 * identifiers to use.
 */
package ru.ralrenix.feature.conference.info.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing JSON keys still decode; snake_case keys map through
 * SerialName, and the camera, microphone and demonstration flags stay Int.
 */
@Serializable
data class MemberDto(
    val id: Long = 0,
    @SerialName("user_id") val userId: Long? = null,
    val name: String = "",
    val login: String = "",
    val avatar: String? = null,
    val state: Int = 0,
    val grants: Long = 0,
    @SerialName("has_camera") val hasCamera: Int = 0,
    @SerialName("has_microphone") val hasMicrophone: Int = 0,
    @SerialName("has_demonstration") val hasDemonstration: Int = 0,
    val order: Int = 0,
) {
    // Uses id when positive, otherwise falls back to userId (or 0).
    fun resolvedId(): Long = id.takeIf { it > 0 } ?: userId ?: 0L
}
