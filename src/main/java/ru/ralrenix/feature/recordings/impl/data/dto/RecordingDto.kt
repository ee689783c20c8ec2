/*
 * Holds one recording decoded by kotlinx.serialization, mapping snake_case JSON keys such as
 * started_at_ms onto camelCase properties.
 */
package ru.ralrenix.feature.recordings.impl.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so any absent key decodes as null, or as an empty list for files,
 * rather than failing.
 */
@Serializable
data class RecordingDto(
    val id: String? = null,
    @SerialName("job_id") val jobId: String? = null,
    @SerialName("conference_tag") val conferenceTag: String? = null,
    val profile: String? = null,
    val status: String? = null,
    @SerialName("started_at_ms") val startedAtMs: Long? = null,
    @SerialName("ended_at_ms") val endedAtMs: Long? = null,
    @SerialName("duration_ms") val durationMs: Long? = null,
    val files: List<RecordingFileDto> = emptyList(),
)
