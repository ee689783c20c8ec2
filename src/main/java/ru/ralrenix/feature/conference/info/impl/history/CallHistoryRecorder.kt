package ru.ralrenix.feature.conference.info.impl.history

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.ralrenix.core.common.Log
import ru.ralrenix.feature.conference.info.api.datasource.CallHistoryDataSource
import ru.ralrenix.feature.conference.info.api.model.CallHistoryEntry
import ru.ralrenix.feature.conference.info.api.model.Conference
import ru.ralrenix.media.rtc.api.ConferenceSession
import ru.ralrenix.media.rtc.api.ConferenceSessionState

/**
 * Records a [CallHistoryEntry] when a call ends (when the session leaves `Connected` for any
 * state other than `Connecting`), rather than when it starts.
 *
 * Captures the conference name, organizer and members as they are at the end-of-call moment.
 *
 * [conferences] provide a snapshot of the conference catalog; they are used to populate the
 * conference name, organizer and members. [selfId] is the id of the current user; nothing is
 * recorded while it is not positive.
 */
class CallHistoryRecorder(
    private val session: ConferenceSession,
    private val conferences: StateFlow<List<Conference>>,
    private val selfId: StateFlow<Long>,
    private val history: CallHistoryDataSource,
    private val now: () -> Long,
) {
    private data class Joined(val tag: String, val name: String, val startedAt: Long)

    fun start(scope: CoroutineScope) {
        scope.launch {
            var joined: Joined? = null
            session.state.collect { state ->
                when {
                    // A repeated Connected replaces the pending entry. Start time falls back to
                    // now() when the session reports none.
                    state == ConferenceSessionState.Connected -> {
                        joined = Joined(
                            tag = session.conferenceTag.value,
                            name = session.conferenceName.value,
                            startedAt = session.joinedAtMillis.value ?: now(),
                        )
                    }
                    // Any state besides Connected and Connecting ends the call. Connecting keeps
                    // the pending entry, and clearing it afterwards means repeated end states
                    // write only once.
                    state != ConferenceSessionState.Connecting -> {
                        joined?.let { write(it) }
                        joined = null
                    }
                }
            }
        }
    }

    private suspend fun write(joined: Joined) {
        val self = selfId.value
        // The entry is dropped, not retried, when there is no positive user id or no conference
        // tag.
        if (self <= 0 || joined.tag.isEmpty()) return
        val endedAt = now()
        val current = conferences.value.firstOrNull { it.tag == joined.tag }
        // Name falls back from the catalog name to the name captured at join, then to the tag.
        // Example: 1000 to 62500 ms gives 61 seconds. Negative spans become 0.
        val entry = CallHistoryEntry(
            guid = "${joined.tag}:past:$endedAt",
            conferenceTag = joined.tag,
            name = current?.name?.ifEmpty { joined.tag }
                ?: joined.name.ifEmpty { joined.tag },
            founder = current?.organizer?.takeIf { it.isNotEmpty() },
            founderId = current?.organizerId,
            members = current?.members?.map { it.name } ?: emptyList(),
            startedAt = joined.startedAt,
            endedAt = endedAt,
            durationSec = ((endedAt - joined.startedAt) / MILLIS_PER_SECOND).coerceAtLeast(0L).toInt(),
            direction = null,
        )
        // A failed write is only logged, so collection continues.
        try {
            history.record(entry, self)
        } catch (e: Throwable) {
            Log.e(TAG, "call history not written for ${joined.tag}", e)
        }
    }

    private companion object {
        const val TAG = "ConfInfo"
        const val MILLIS_PER_SECOND = 1000L
    }
}
