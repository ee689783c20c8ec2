package ru.ralrenix.feature.conference.call.impl.presentation

/**
 * Choose the face shown in the compact window: prefer the active speaker,
 * then the focused client, then any remote participant, then the own tile.
 * `null` only when there are no tiles at all.
 */
internal fun ConferenceCallState.compactFace(): CallTileUi? {
    val others = tiles.filterNot { it.isSelf }
    // Ties go to the earliest tile in list order; the own tile is never picked while remote tiles
    // exist.
    return others.firstOrNull { it.isSpeaking }
        ?: others.firstOrNull { it.clientId == focusedClientId }
        ?: others.firstOrNull()
        // nobody else is in the call: fall back to the own tile
        ?: tiles.firstOrNull { it.isSelf }
}
