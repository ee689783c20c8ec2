/*
 * Routes member-state updates into the roster: the whole received list, even an empty one, goes to
 * roster.applyStates in a single call.
 */
package ru.ralrenix.media.rtc.impl.internal.session

import ru.ralrenix.media.rtc.impl.internal.protocol.MemberStateDto

/** Adapts [MemberRoster.applyStates] to the wire-listener callback type. */
internal class ApplyStatesAction(
    private val roster: MemberRoster,
) : (List<MemberStateDto>) -> Unit {
    override fun invoke(states: List<MemberStateDto>) {
        roster.applyStates(states)
    }
}
