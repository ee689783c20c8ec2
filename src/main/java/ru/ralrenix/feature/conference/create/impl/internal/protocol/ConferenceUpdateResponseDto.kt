/*
 * Holds the reply to a conference update: an id and a result code from the RESULT_* constants.
 * Both have defaults, so a missing field decodes as 0 or RESULT_UNDEFINED.
 */
package ru.ralrenix.feature.conference.create.impl.internal.protocol

import kotlinx.serialization.Serializable

@Serializable
data class ConferenceUpdateResponseDto(
    val id: Long = 0,
    val result: Int = RESULT_UNDEFINED,
) {

    companion object {

        const val RESULT_UNDEFINED: Int = 0
        const val RESULT_OK: Int = 1
        const val RESULT_NOT_FOUND: Int = 2
        const val RESULT_DUPLICATE_TAG: Int = 3
        const val RESULT_NOT_ALLOWED: Int = 4

        /**
         * The index offsets the id, so index 3 gives 234_500_003 with RESULT_OK.
         */
        fun fake(index: Int = 0) = ConferenceUpdateResponseDto(
            id = 234_500_000L + index,
            result = RESULT_OK,
        )
    }
}
