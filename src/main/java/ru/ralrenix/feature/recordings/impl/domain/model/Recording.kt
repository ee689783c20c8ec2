/*
 * Holds one recording with its files, and builds sample recordings from an index.
 */
package ru.ralrenix.feature.recordings.impl.domain.model

data class Recording(
    val id: String,
    val roomTag: String,
    val status: String,
    val startedAtMs: Long,
    val durationMs: Long,
    val files: List<RecordingFile>,
) {
    /**
     * This is the first file with a video or audio type, or null if there is none. For sample data
     * it is always the first file.
     */
    val playable: RecordingFile?
        get() = files.firstOrNull { it.isPlayable }

    companion object {
        /**
         * Each index gives a distinct sample. Starts step one hour apart, the duration is 12 plus
         * index minutes, and index 3, 7 and so on are failed. The second file is an unplayable
         * JSON report.
         */
        fun fake(index: Int = 0): Recording {
            val started = 1_760_000_000_000L + index * 3_600_000L
            val duration = (12 + index).toLong() * 60_000L

            return Recording(
                id = "rec-$index",
                roomTag = listOf("radio", "teamsink", "tech")[index % 3],
                status = if (index % 4 == 3) "failed" else "ready",
                startedAtMs = started,
                durationMs = duration,
                files = listOf(
                    RecordingFile.fake(index),
                    RecordingFile.fake(index + 1).copy(
                        name = "report-$index.json",
                        contentType = "application/json",
                    ),
                ),
            )
        }
    }
}
