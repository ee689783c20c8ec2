/*
 * Models a recordings response with an ok flag, optional error text and a recordings list that
 * decodes as empty when the key is absent.
 */
package ru.ralrenix.feature.recordings.impl.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class RecordingsResponseDto(
    val ok: Boolean? = null,
    val error: String? = null,
    val recordings: List<RecordingDto> = emptyList(),
)
