package ru.ralrenix.core.blobs

/** A stored blob: its [id] and the download [url]. */
data class StoredBlob(
    val id: String,
    val url: String,
    val name: String,
    val contentType: String,
    val size: Long,
)
