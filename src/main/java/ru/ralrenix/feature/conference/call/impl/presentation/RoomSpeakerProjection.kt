package ru.ralrenix.feature.conference.call.impl.presentation

/**
 * Stamps the current active speaker onto the room projection.
 */
internal fun roomSpeakerProjection(projection: RoomProjection, speaker: Long?): RoomProjection =
    projection.copy(activeSpeakerId = speaker)
