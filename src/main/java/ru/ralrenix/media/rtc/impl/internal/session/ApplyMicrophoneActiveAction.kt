/*
 * Routes microphone-active messages into the member roster: each received MicrophoneActiveDto goes
 * straight to roster.applyMicrophoneActive, and this class keeps no state of its own.
 */
package ru.ralrenix.media.rtc.impl.internal.session

import ru.ralrenix.media.rtc.impl.internal.protocol.MicrophoneActiveDto

/** Adapts [MemberRoster.applyMicrophoneActive] to the wire-listener callback type. */
internal class ApplyMicrophoneActiveAction(
    private val roster: MemberRoster,
) : (MicrophoneActiveDto) -> Unit {
    override fun invoke(microphoneActive: MicrophoneActiveDto) {
        roster.applyMicrophoneActive(microphoneActive)
    }
}
