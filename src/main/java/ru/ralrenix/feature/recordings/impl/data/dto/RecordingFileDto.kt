/*
 * Holds one recording file's metadata for kotlinx.serialization decoding.
 */
package ru.ralrenix.feature.recordings.impl.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode as null, and contentType is read from the content_type key.
 */
@Serializable
data class RecordingFileDto(
    val path: String? = null,
    val url: String? = null,
    val size: Long? = null,
    @SerialName("content_type")
    val contentType: String? = null,
    val scope: String? = null,
)
