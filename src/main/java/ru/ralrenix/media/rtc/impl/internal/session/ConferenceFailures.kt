/*
 * Turns join-response codes and thrown errors into public ConferenceFailure values. joinFailureOf
 * gives null for success, a named failure for each known code and Unexpected(null) for any other
 * code; failureOf tests its cases in order, so earlier checks win.
 */
package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.TimeoutCancellationException
import ru.ralrenix.core.protocol.ProtocolError
import ru.ralrenix.media.rtc.api.ConferenceFailure
import ru.ralrenix.media.rtc.api.MediaKind
import ru.ralrenix.media.rtc.impl.internal.protocol.ConferenceJoinResponseDto

/** Kod otveta na vhod v konferenciyu: 1 -- uspeh (null), inache prichina otkaza. */
internal fun joinFailureOf(response: ConferenceJoinResponseDto): ConferenceFailure? = when (response.result) {
	// Null means success, so callers treat any non-null result as a refusal.
	ConferenceJoinResponseDto.RESULT_OK -> null
	ConferenceJoinResponseDto.RESULT_NOT_EXISTS -> ConferenceFailure.NotFound
	ConferenceJoinResponseDto.RESULT_NOT_ALLOWED -> ConferenceFailure.NotAllowed
	ConferenceJoinResponseDto.RESULT_LICENSE_FULL -> ConferenceFailure.LicenseFull
	else -> ConferenceFailure.Unexpected(null)
}

/**
 * Perevod oshibki v publichnyj [ConferenceFailure].
 */
internal fun failureOf(error: Throwable, publishing: MediaKind? = null): ConferenceFailure = when {
	// Checked first, so an already-classified failure survives even during publishing.
	error is ConferenceFailureException -> error.failure
	// Lyubaya oshibka pri publikacii media schitaetsya nedostupnost'yu etogo media.
	publishing != null -> ConferenceFailure.MediaUnavailable(publishing)
	// Because the publishing check comes earlier, an Unauthenticated error while publishing
	// becomes MediaUnavailable.
	error is ProtocolError.Unauthenticated -> ConferenceFailure.Unauthenticated
	// Coroutine timeouts count as Network, the same as protocol timeouts.
	error is ProtocolError.Timeout || error is ProtocolError.Disconnected || error is ProtocolError.NotSent ||
		error is TimeoutCancellationException -> ConferenceFailure.Network
	else -> ConferenceFailure.Unexpected(error)
}
