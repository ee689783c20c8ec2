/*
 * Carries one conference change as a serializable action code plus the ConferenceDto it applies
 * to. The action takes one of the ACTION_* constants.
 */
package ru.ralrenix.feature.conference.create.impl.internal.protocol

import kotlinx.serialization.Serializable

@Serializable
data class ConferenceUpdateRequestDto(
    val action: Int,
    val conference: ConferenceDto,
) {

    companion object {

        const val ACTION_CREATE: Int = 1
        const val ACTION_UPDATE: Int = 2
        const val ACTION_DELETE: Int = 3

        /**
         * Builds a create request whose conference comes from ConferenceDto.fake with the same
         * index.
         */
        fun fake(index: Int = 0) = ConferenceUpdateRequestDto(
            action = ACTION_CREATE,
            conference = ConferenceDto.fake(index),
        )
    }
}
