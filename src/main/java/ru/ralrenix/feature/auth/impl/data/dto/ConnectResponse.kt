/*
 * Holds the decoded reply to connect, with every field nullable and defaulting to null so absent
 * keys decode as null, plus the numeric result codes and the subset treated as retryable.
 */
package ru.ralrenix.feature.auth.impl.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Snake-case wire keys map to camelCase properties through SerialName; the other fields use their
 * property name as the key.
 */
@Serializable
data class ConnectResponse(
    val result: Int? = null,
    val id: Long? = null,
    val name: String? = null,
    val grants: Long? = null,
    @SerialName("access_token") val accessToken: String? = null,
    @SerialName("refresh_token") val refreshToken: String? = null,
    @SerialName("secure_key") val secureKey: String? = null,
    @SerialName("max_output_bitrate") val maxOutputBitrate: Long? = null,
    val message: String? = null,
    @SerialName("restore_stale_session") val restoreStaleSession: Boolean? = null,
    @SerialName("stale_conference_tag") val staleConferenceTag: String? = null,
) {
    /**
     * Because result is a nullable Int, a reply without result stays null, which is neither
     * RESULT_UNDEFINED nor a member of RETRYABLE_RESULTS.
     */
    companion object {
        /** Коды результата на connect. */
        const val RESULT_UNDEFINED = 0
        const val RESULT_OK = 1
        const val RESULT_INVALID_CREDENTIALS = 2
        const val RESULT_UPDATE_REQUIRED = 3
        const val RESULT_REDIRECT = 4
        const val RESULT_SERVER_FULL = 5
        const val RESULT_INTERNAL_SERVER_ERROR = 6
        const val RESULT_BANNED = 7
        /**
         * The codes run from 0 through 8 without gaps.
         */
        const val RESULT_ACCOUNT_NOT_FOUND = 8

        /**
         * Коды, при которых имеет смысл ретраить:
         *  - INTERNAL_SERVER_ERROR;
         *  - SERVER_FULL;
         *  - UNDEFINED.
         */
        val RETRYABLE_RESULTS: Set<Int> = setOf(
            RESULT_UNDEFINED, RESULT_SERVER_FULL, RESULT_INTERNAL_SERVER_ERROR,
        )
    }
}
