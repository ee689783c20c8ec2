package ru.ralrenix.media.rtc.impl.internal.session

import ru.ralrenix.media.rtc.api.ConferenceFailure

/**
 * Sbojnyj ishod konferencii s uzhe klassificirovannoj prichinoj [failure].
 */
internal class ConferenceFailureException(val failure: ConferenceFailure, override val cause: Throwable? = null) : Exception(failure.toString(), cause)
