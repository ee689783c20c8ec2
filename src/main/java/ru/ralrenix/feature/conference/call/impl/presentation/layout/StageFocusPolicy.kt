package ru.ralrenix.feature.conference.call.impl.presentation.layout

import ru.ralrenix.feature.conference.call.impl.presentation.CallTileUi

/**
 * Speaker-focus policy, pure (no Android, no Compose) so it is unit-testable.
 * Given the active-speaker id (a `clientId`) and a face list, choose the
 * occupant of the Speaker stage:
 *
 * 1. the active speaker when they belong to the given set and are not self;
 * 2. otherwise the [previous] focus while that face is still present (and not self),
 *    so the stage sticks through a "none" tick;
 * 3. otherwise null.
 */
object StageFocusPolicy {
    fun next(previous: Long?, activeSpeakerId: Long?, tiles: List<CallTileUi>): Long? {
        // Self never takes the stage, even when it is the active speaker.
        val speaker = tiles.firstOrNull {
            activeSpeakerId != null && it.clientId == activeSpeakerId && !it.isSelf
        }
        if (speaker != null) return speaker.clientId
        // The previous focus sticks only while that face is still present and not self. Otherwise
        // the stage clears to null.
        return if (previous != null && tiles.any { it.clientId == previous && !it.isSelf }) previous else null
    }
}
