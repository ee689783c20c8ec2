/*
 * Retries joining a conference after the session is lost and reports the result as a
 * RejoinOutcome. rejoinConference makes up to attempts tries and waits on awaitAuthenticated
 * before each request. It sends the request through connectToConference, which turns the requested
 * media kinds into camera and microphone flags.
 */
package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import ru.ralrenix.core.common.Log
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.media.rtc.api.MediaKind
import ru.ralrenix.media.rtc.impl.internal.protocol.ConferenceJoinRequestDto
import ru.ralrenix.media.rtc.impl.internal.protocol.ConferenceJoinResponseDto
import ru.ralrenix.media.rtc.impl.internal.protocol.ConnectToConferenceCommand

private const val REJOIN_TAG = "Rtc"

/**
 * Re-joins the conference after the session was lost. Each attempt waits with a linearly growing
 * backoff, requires an authenticated control channel and then sends the join request publishing
 * [republish].
 */
internal suspend fun rejoinConference(
    protocol: ProtocolClient, tag: String, republish: Set<MediaKind>,
    attempts: Int, backoffMillis: Long,
): RejoinOutcome {
    // The wait grows linearly: with backoffMillis 500 the tries wait 500, 1000 and 1500 ms, and an
    // attempts value of zero or less skips the loop and returns Failed.
    repeat(attempts) { attempt ->
        delay(backoffMillis * (attempt + 1))
        // Rejoin only over an authenticated control channel.
        if (!awaitAuthenticated(protocol.authenticated)) {
            Log.d(REJOIN_TAG, "rejoin: channel not authenticated yet")
            // An unauthenticated channel still uses up one attempt.
            return@repeat
        }

        try {
            val response = connectToConference(protocol, tag, republish)
            if (response.result == ConferenceJoinResponseDto.RESULT_OK) return RejoinOutcome.Joined(response.name)
            // Any other result code moves on to the next attempt.
            if (response.result == ConferenceJoinResponseDto.RESULT_NOT_EXISTS) return RejoinOutcome.Gone
        } catch (e: Throwable) {
            // Rethrows if the caller was cancelled, so cancellation is not counted as a failed
            // attempt.
            currentCoroutineContext().ensureActive()
            Log.d(REJOIN_TAG, "rejoin attempt ${attempt + 1} failed: ${e.message}")
        }
    }
    return RejoinOutcome.Failed
}

/**
 * Each flag is 1 when its kind is in publish and 0 otherwise, so a set holding only CAMERA gives
 * hasCamera 1 and hasMicrophone 0.
 */
internal suspend fun connectToConference(
    protocol: ProtocolClient, tag: String, publish: Set<MediaKind>,
): ConferenceJoinResponseDto =
    protocol.execute(
        ConnectToConferenceCommand(
            request = ConferenceJoinRequestDto(
                tag = tag,
                hasCamera = if (publish.contains(MediaKind.CAMERA)) 1 else 0,
                hasMicrophone = if (publish.contains(MediaKind.MICROPHONE)) 1 else 0,
            ),
        ),
    )
