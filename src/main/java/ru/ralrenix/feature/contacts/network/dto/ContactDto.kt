/*
 * Holds one contact as kotlinx.serialization reads it from or writes it to JSON, with the
 * snake_case keys mapped onto Kotlin property names.
 */
package ru.ralrenix.feature.contacts.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object that lacks any key still decodes: a missing key
 * gives null, while id and deleted fall back to 0.
 */
@Serializable
data class ContactDto(
    val id: Long = 0,
    val name: String? = null,
    val login: String? = null,
    val number: String? = null,
    val avatar: String? = null,
    @SerialName("avatar_hash") val avatarHash: String? = null,
    val state: Int? = null,
    @SerialName("last_seen") val lastSeen: Long? = null,
    val position: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val bio: String? = null,
    @SerialName("birth_date") val birthDate: String? = null,
    val gender: String? = null,
    @SerialName("digital_footprint") val digitalFootprint: String? = null,
    val grants: Int? = null,
    val groups: List<ContactGroupDto>? = null,
    val deleted: Int = 0,
)
