package ru.ralrenix.feature.conference.create.impl.internal.domain

/**
 * Result of an attempt to create a conference.
 */
sealed interface CreateMeetingOutcome {
    /**
     * Conference successfully created.
     *
     * @param tag public conference tag.
     * @param id server identifier of the created conference.
     */
    data class Created(val tag: String, val id: Long) : CreateMeetingOutcome

    /** The tag is already taken, you need to suggest another one. */
    data object TagTaken : CreateMeetingOutcome

    /** Creating conferences was not allowed for this account. */
    data object NotAllowed : CreateMeetingOutcome

    /**
     * The protocol is not authenticated: the request has not been sent.
     */
    data object Offline : CreateMeetingOutcome

    /**
     * No usable answer: there is no session, the exchange failed or timed out,
     * or the server returned an unexpected result.
     */
    data object NoAnswer : CreateMeetingOutcome
}
