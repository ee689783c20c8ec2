/*
 * Holds a contact's id, optional state code and last-seen value for serialization.
 */
package ru.ralrenix.feature.contacts.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults make every field optional when decoding; JSON key last_seen fills lastSeen.
 */
@Serializable
data class ChangeContactStateDto(
    val id: Long = 0L,
    val state: Int? = null,
    @SerialName("last_seen")
    val lastSeen: Long? = null
)
