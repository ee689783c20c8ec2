/*
 * Holds a deserialized upload-session reply, mapping snake_case keys such as upload_id to
 * properties.
 */
package ru.ralrenix.core.blobs.internal.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input missing any key still decodes; only error is nullable.
 */
@Serializable
internal data class UploadSessionDto(
    val ok: Boolean = true,
    @SerialName("upload_id") val uploadId: String = "",
    @SerialName("blob_id") val blobId: String = "",
    val url: String = "",
    val offset: Long = 0,
    @SerialName("max_chunk_size") val maxChunkSize: Long = 0,
    @SerialName("max_object_size") val maxObjectSize: Long = 0,
    val error: String? = null,
)
