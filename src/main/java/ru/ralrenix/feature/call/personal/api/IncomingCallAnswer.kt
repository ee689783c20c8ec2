package ru.ralrenix.feature.call.personal.api

/**
 * Starts answering the call that is currently ringing.
 */
interface IncomingCallAnswer {

    fun answerRinging()

    /**
     * Shared constant so intent senders and receivers use one action string.
     */
    companion object {
        /** Intent action for answering the ringing call. */
        const val ACTION = "ru.ralrenix.action.ANSWER_CALL"
    }
}
