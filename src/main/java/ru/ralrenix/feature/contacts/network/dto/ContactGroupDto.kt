/*
 * Describes one contact group read from or written to JSON by kotlinx.serialization, with
 * SerialName mapping snake_case keys.
 */
package ru.ralrenix.feature.contacts.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the JSON decode to 0 or null rather than
 * failing.
 */
@Serializable
data class ContactGroupDto(
    val id: Long = 0,
    @SerialName("parent_id") val parentId: Long? = null,
    val name: String? = null,
    val tag: String? = null,
    @SerialName("owner_id") val ownerId: Long? = null,
    val grants: Int? = null,
    val level: Int? = null,
    val deleted: Int = 0
)
