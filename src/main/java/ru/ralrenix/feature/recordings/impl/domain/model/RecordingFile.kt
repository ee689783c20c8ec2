/*
 * Describes one file of a recording, whose content type decides whether it can play.
 */
package ru.ralrenix.feature.recordings.impl.domain.model

data class RecordingFile(
    val name: String,
    val url: String,
    val sizeBytes: Long,
    val contentType: String,
) {
    /**
     * Only "video/" or "audio/" prefixes count, so "application/json" gives false. The match is
     * case-sensitive.
     */
    val isPlayable: Boolean
        get() = contentType.startsWith("video/") || contentType.startsWith("audio/")

    companion object {
        fun fake(index: Int = 0): RecordingFile {
            return RecordingFile(
                name = "room-$index.mp4",
                url = "https://join.media-host.example/storage/blob/record-$index.mp4",
                sizeBytes = 48_000_000L + index * 1_000_000L,
                contentType = "video/mp4",
            )
        }
    }
}
