/*
 * Serializable group update reply: an id plus a result code read against the RESULT constants.
 */
package ru.ralrenix.feature.contacts.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class GroupUpdateResponseDto(
    val id: Long = 0,
    val result: Int = RESULT_UNDEFINED
) {
    companion object {
        const val RESULT_UNDEFINED = 0
        const val RESULT_OK = 1
        const val RESULT_NOT_FOUND = 2
        const val RESULT_DUPLICATE_TAG = 3
        const val RESULT_NOT_ALLOWED = 4
        const val RESULT_NOT_AUTHORIZED = 5

        /**
         * Index 2 yields id 102.
         */
        fun fake(index: Int = 0) = GroupUpdateResponseDto(
            id = 100L + index,
            result = RESULT_OK
        )
    }
}
