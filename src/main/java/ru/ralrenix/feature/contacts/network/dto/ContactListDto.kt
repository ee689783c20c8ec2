package ru.ralrenix.feature.contacts.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Список контактов вне группы. `members` — контакты, каждый в виде [ContactDto].
 */
@Serializable
data class ContactListDto(
    val members: List<ContactDto> = emptyList(),
    @SerialName("sort_type") val sortType: Int? = null,
    @SerialName("show_numbers") val showNumbers: Int? = null,
)
