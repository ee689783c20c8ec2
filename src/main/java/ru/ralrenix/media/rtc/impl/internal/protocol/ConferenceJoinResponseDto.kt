/*
 * Holds the server's reply to a conference join; every field has a default, so keys missing from
 * the reply decode as zero or empty.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ConferenceJoinResponseDto(
    val result: Int = 0,
    val id: Long = 0L,
    val grants: Long = 0L,
    @SerialName("founder_id") val founderId: Long = 0L,
    val tag: String = "",
    val name: String = "",
    val temp: Int = 0,
) {
    /**
     * Known values of result; the decoded default of 0 matches none of them.
     */
    companion object {
        const val RESULT_OK = 1
        const val RESULT_NOT_EXISTS = 2
        const val RESULT_NOT_ALLOWED = 3
        const val RESULT_LICENSE_FULL = 4
    }
}
