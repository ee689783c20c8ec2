package ru.ralrenix.feature.contacts.impl.presentation.card

import ru.ralrenix.feature.conference.info.api.model.CallHistoryEntry
import ru.ralrenix.feature.conference.info.api.model.Conference

/** Default number of "meetings together" (contact + current user) returned. */
internal const val MAX_SHARED_MEETINGS = 5

/**
 * endedAt is in milliseconds and moments are unix seconds, so integer division truncates:
 * 1_700_000_000_500 ms becomes 1_700_000_000 s.
 */
private const val MILLIS_IN_SECOND = 1000L

/**
 * A meeting shared with the contact is enriched with the date and length of
 * its most recent call from [history]. Meetings WITHOUT calls are still
 * shown (date = [lastMessageAt] — the latest room message date, or none).
 * Sort: newest moment first, rooms without any date below; at most [limit]
 * meetings are returned. An unknown contact ([contactId] <= 0) has none.
 *
 * [lastMessageAt]: room tag -> the latest room message date in unix seconds;
 * null means no messages.
 */
internal fun sharedMeetings(
    contactId: Long,
    selfId: Long,
    conferences: List<Conference>,
    history: List<CallHistoryEntry>,
    lastMessageAt: (tag: String) -> Long?,
    limit: Int = MAX_SHARED_MEETINGS,
): List<SharedMeeting> {
    // An id of zero or below means an unknown contact, so no room is matched and nothing is
    // loaded.
    if (contactId <= 0L) return emptyList()
    // Grouped once, so each room finds its calls by tag instead of rescanning the whole history.
    val callHistory = history.groupBy { it.conferenceTag }
    return conferences
        // Strictly rooms where the contact is; and the current user, when
        // known.
        .filter { c -> c.members.any { it.id == contactId } }
        .filter { c -> selfId <= 0L || c.members.any { it.id == selfId } }
        .map { c ->
            val lastCall = callHistory[c.tag]?.maxByOrNull { it.endedAt }
            // The chip reflects the most recent activity of the room:
            // the last call in it (endedAt in ms → sec),
            // and when there were no calls — the last message.
            val moment = lastCall?.let { it.endedAt / MILLIS_IN_SECOND } ?: lastMessageAt(c.tag)
            // An empty room name falls back to the tag, and a zero or negative call length is
            // dropped so that no duration is shown.
            SharedMeeting(
                tag = c.tag,
                title = c.name.ifEmpty { c.tag },
                // null — neither a call nor a message in the room.
                momentSeconds = moment,
                durationSec = lastCall?.durationSec?.takeIf { it > 0 },
            )
        }
        // Newest first; null moments — in the tail in load order (the sort
        // is stable).
        .sortedWith { a, b -> compareValues(b.momentSeconds ?: Long.MIN_VALUE, a.momentSeconds ?: Long.MIN_VALUE) }
        .take(limit)
}
