package ru.ralrenix.feature.conference.create.impl.internal.domain

import kotlinx.coroutines.withTimeout
import ru.ralrenix.core.common.Log
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.conference.create.api.MeetingRights
import ru.ralrenix.feature.conference.create.impl.internal.protocol.ConferenceDto
import ru.ralrenix.feature.conference.create.impl.internal.protocol.ConferenceUpdateCommand
import ru.ralrenix.feature.conference.create.impl.internal.protocol.ConferenceUpdateRequestDto
import ru.ralrenix.feature.conference.create.impl.internal.protocol.ConferenceUpdateResponseDto
import ru.ralrenix.feature.conference.create.impl.internal.protocol.MemberDto

/**
 * Creates a new conference on an authenticated connection.
 *
 * It requires an active session and an already authenticated protocol, and only
 * after that does it send `conference_update` and wait for the answer. If either
 * of the two is missing, the request never leaves.
 */
class CreateMeetingUseCase(
    private val protocol: ProtocolClient,
    private val authStateChanges: AuthStateChangesUseCase,
) {
    private companion object {
        const val TAG = "Meetings"

        /** How long we wait for the `conference_update_response`. */
        const val ANSWER_MILLIS: Long = 10_000
    }

    /**
     * Creates a conference.
     *
     * @param name human-readable conference name.
     * @param tag public tag of the conference.
     * @param description conference description.
     */
    suspend operator fun invoke(
        name: String,
        tag: String,
        description: String,
    ): CreateMeetingOutcome {
        // Without a session nothing is sent and the result is NoAnswer, not Offline.
        val session = authStateChanges().value ?: return CreateMeetingOutcome.NoAnswer
        // Rights are checked before the connection, so NotAllowed is returned even when the
        // protocol is not authenticated.
        if (!MeetingRights.canCreate(session)) return CreateMeetingOutcome.NotAllowed

        val conference = ConferenceDto(
            tag = tag,
            name = name,
            descr = description,
            founderId = session.userId,
            members = listOf(MemberDto(id = session.userId)),
        )

        // Only the current state is read. The call does not wait for authentication to finish.
        if (!protocol.authenticated.value) return CreateMeetingOutcome.Offline

        // A failure or a timeout after ANSWER_MILLIS (10 s) is logged and turned into NoAnswer.
        val response = runCatching {
            withTimeout(ANSWER_MILLIS) {
                protocol.execute(
                    ConferenceUpdateCommand(
                        ConferenceUpdateRequestDto(ConferenceUpdateRequestDto.ACTION_CREATE, conference),
                    ),
                )
            }
        }.onFailure { Log.e(TAG, "the room was not made", it) }.getOrNull()
            ?: return CreateMeetingOutcome.NoAnswer

        Log.d(TAG, "conference_update_response result=${response.result} id=${response.id}")

        // Server result codes: 1 created, 3 tag taken, 4 not allowed.
        return when (response.result) {
            // Created carries the tag that was sent, not one read from the response. Any unlisted
            // result code becomes NoAnswer.
            ConferenceUpdateResponseDto.RESULT_OK -> CreateMeetingOutcome.Created(tag = tag, id = response.id)
            ConferenceUpdateResponseDto.RESULT_DUPLICATE_TAG -> CreateMeetingOutcome.TagTaken
            ConferenceUpdateResponseDto.RESULT_NOT_ALLOWED -> CreateMeetingOutcome.NotAllowed
            else -> CreateMeetingOutcome.NoAnswer
        }
    }
}
