/*
 * Holds a conference decoded from JSON by kotlinx.serialization, with snake_case keys mapped onto
 * camelCase properties.
 */
package ru.ralrenix.feature.conference.info.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only id and tag are required keys; any absent key takes its default, and members keeps raw
 * JsonElement items of any shape.
 */
@Serializable
data class ConferenceDto(
    val id: Long,
    val tag: String,
    val name: String? = null,
    val descr: String? = null,
    val founder: String? = null,
    @SerialName("founder_id") val founderId: Long? = null,
    val type: Int = 1,
    val grants: Long = 0,
    val temp: Boolean = false,
    @SerialName("participants_count") val participantsCount: Int? = null,
    val members: List<JsonElement> = emptyList(),
    val deleted: Int = 0,
    @SerialName("schedule_week_days") val scheduleWeekDays: Int = 0,
    @SerialName("schedule_duration") val scheduleDuration: Long = 0,
    @SerialName("schedule_soon_time") val scheduleSoonTime: Long = 0,
) {
    companion object {
        /**
         * Matches the default of type, so a payload without type decodes to this value.
         */
        const val TYPE_SYMMETRIC = 1
    }
}
