/*
 * Serializable request body pairing an integer action code with a contact group.
 */
package ru.ralrenix.feature.contacts.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class GroupUpdateRequestDto(
    val action: Int,
    val group: ContactGroupDto
) {
    companion object {
        const val ACTION_CREATE = 1

        /**
         * Builds a create request with id 0; index 3 yields tag grp3.
         */
        fun fake(index: Int = 0) = GroupUpdateRequestDto(
            action = ACTION_CREATE,
            group = ContactGroupDto(
                id = 0L,
                name = "Моя группа",
                tag = "grp$index"
            )
        )
    }
}
