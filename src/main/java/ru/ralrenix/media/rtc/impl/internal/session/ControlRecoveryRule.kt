package ru.ralrenix.media.rtc.impl.internal.session

import ru.ralrenix.core.protocol.ControlConnect

internal object ControlRecoveryRule {
	/**
	 * Reshaet, prodolzhit' li sessiyu (RESUME) ili vojti zanovo (REJOIN).
	 *
	 * RESUME tol'ko esli server soobshchil `restored=true`, ego conf tag sovpadaet s tekushchim
	 * i tekushchij tag ne pustoj.
	 */
	fun after(connect: ControlConnect?, conferenceTag: String): ControlRecovery =
		if (connect?.restored == true && connect.conferenceTag == conferenceTag && conferenceTag.isNotEmpty()) {
			// The empty-tag check keeps two empty tags from matching.
			ControlRecovery.RESUME
		} else {
			// A null connect also lands here, because null?.restored is not true.
			ControlRecovery.REJOIN
		}
}
