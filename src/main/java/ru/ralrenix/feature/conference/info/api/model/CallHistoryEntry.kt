/*
 * Models one finished call for the history, with participant names, start and end times and an
 * optional direction, and its companion builds repeatable sample entries.
 */
package ru.ralrenix.feature.conference.info.api.model

/**
 * Запись в истории звонков.
 *
 * @property guid Идентификатор записи.
 */
data class CallHistoryEntry(
    val guid: String,
    val conferenceTag: String,
    val name: String,
    val founder: String?,
    val founderId: Long?,
    /** Имена участников звонка. */
    val members: List<String>,
    val startedAt: Long,
    val endedAt: Long,
    val durationSec: Int,
    val direction: CallDirection?,
) {
    companion object {
        fun fake(index: Int = 0): CallHistoryEntry {
            // Each index moves endedAt one minute later in milliseconds, and startedAt sits 90000
            // before it to match durationSec 90; for example, index 2 gives endedAt 1700000120000
            // and startedAt 1700000030000, and its guid joins the tag, past and that endedAt.
            val endedAt = 1_700_000_000_000L + index * 60_000L
            return CallHistoryEntry(
                guid = "fake-tag-$index:past:$endedAt",
                conferenceTag = "fake-tag-$index",
                name = "Past call #$index",
                founder = "Алексей П.",
                founderId = 10L + index,
                members = listOf("Алексей П.", "Мария И."),
                startedAt = endedAt - 90_000L,
                endedAt = endedAt,
                durationSec = 90,
                direction = null,
            )
        }
    }
}
