package ru.ralrenix.feature.conference.info.database

/**
 * Row of a finished call. Members are stored as a newline-joined string.
 */
data class CallHistoryEntity(
    val guid: String,
    val selfId: Long,
    val conferenceTag: String,
    val name: String,
    val founder: String?,
    val founderId: Long?,
    val members: String,
    val startedAt: Long,
    val endedAt: Long,
    val durationSec: Int,
    val direction: String?,
    val updatedAt: Long,
)
