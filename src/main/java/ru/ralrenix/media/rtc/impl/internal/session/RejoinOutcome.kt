package ru.ralrenix.media.rtc.impl.internal.session

/** How [rejoinConference] ended. */
internal sealed interface RejoinOutcome {
    /** Back in the conference; [name] is the server's name for it. */
    data class Joined(val name: String) : RejoinOutcome

    /** The conference no longer exists. */
    data object Gone : RejoinOutcome

    /** Every attempt failed. */
    data object Failed : RejoinOutcome
}
