/*
 * Converts call history entries between the domain model and the stored row, joining members into
 * one string and storing the direction by its enum name.
 */
package ru.ralrenix.feature.conference.info.database

import ru.ralrenix.feature.conference.info.api.model.CallDirection
import ru.ralrenix.feature.conference.info.api.model.CallHistoryEntry

private const val MEMBER_SEPARATOR = "\n"

/**
 * Members are joined with a newline, so ["A","B"] becomes "A\nB". updatedAt takes its value from
 * endedAt.
 */
fun CallHistoryEntry.toEntity(selfId: Long): CallHistoryEntity = CallHistoryEntity(
    guid = guid,
    selfId = selfId,
    conferenceTag = conferenceTag,
    name = name,
    founder = founder,
    founderId = founderId,
    members = members.joinToString(separator = MEMBER_SEPARATOR),
    startedAt = startedAt,
    endedAt = endedAt,
    durationSec = durationSec,
    direction = direction?.name,
    updatedAt = endedAt,
)

/**
 * An empty members string gives an empty list rather than [""]. A stored direction that matches no
 * CallDirection name becomes null.
 */
fun CallHistoryEntity.toDomain(): CallHistoryEntry = CallHistoryEntry(
    guid = guid,
    conferenceTag = conferenceTag,
    name = name,
    founder = founder,
    founderId = founderId,
    members = if (members.isEmpty()) emptyList() else members.split(MEMBER_SEPARATOR),
    startedAt = startedAt,
    endedAt = endedAt,
    durationSec = durationSec,
    direction = direction?.let { stored -> CallDirection.entries.firstOrNull { it.name == stored } },
)
