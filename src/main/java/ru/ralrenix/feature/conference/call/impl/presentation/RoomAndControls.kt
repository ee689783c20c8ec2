package ru.ralrenix.feature.conference.call.impl.presentation

/** Pairs the room projection with the local controls. */
internal suspend fun roomAndControls(
    room: RoomProjection,
    controls: LocalControls,
): Pair<RoomProjection, LocalControls> = room to controls
