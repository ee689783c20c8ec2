package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import ru.ralrenix.core.common.Log

private const val TAG = "Rtc"

/** Skol'ko zhdat' posle zapuska, prezhde chem nachat' proverki. */
private const val SILENCE_TIMEOUT_MILLIS = 6000L

/** Kak chasto proveryat', dvizhetsya li schetchik kadrov. */
private const val POLL_PERIOD_MILLIS = 3000L

/**
 * Sledit za zahvatom: esli schetchik kadrov [framesSoFar] ne izmenilsya za period oprosa,
 * pishet v log i vyzyvaet [onSilent] odin raz, posle chego nablyudenie zakanchivaetsya.
 */
internal fun CoroutineScope.watchCaptureHealth(
	label: String,
	framesSoFar: () -> Long,
	onSilent: suspend () -> Unit,
) = launch {
	// Pervaya tochka otscheta beretsya tol'ko posle nachal'noj pauzy.
	delay(SILENCE_TIMEOUT_MILLIS)
	// The earliest silence report comes 9000 ms after launch: the 6000 ms pause plus one 3000 ms
	// poll.
	var seen = framesSoFar()
	while (isActive) {
		delay(POLL_PERIOD_MILLIS)
		val now = framesSoFar()
		// An unchanged count means no frame arrived in the last poll period. Any change, even a
		// decrease, counts as alive.
		if (now == seen) {
			Log.d(TAG, "capture went silent, recapturing: $label")
			onSilent()
			// Returning here means onSilent runs at most once per watchdog.
			return@launch
		}
		seen = now
	}
}
