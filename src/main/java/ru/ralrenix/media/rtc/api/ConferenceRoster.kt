package ru.ralrenix.media.rtc.api

import kotlinx.coroutines.flow.StateFlow

/**
 * Кто в конференции, кто говорит, и поднять руку.
 */
interface ConferenceRoster {

    /** Участники конференции. */
    val members: StateFlow<List<ConferenceMember>>

    /** clientId участника, который говорит сейчас. */
    val activeSpeakerClientId: StateFlow<Long?>

    /** Поднять руку. */
    fun raiseHand()
}
