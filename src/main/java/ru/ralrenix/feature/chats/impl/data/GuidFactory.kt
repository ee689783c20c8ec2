package ru.ralrenix.feature.chats.impl.data

import kotlin.time.Clock
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * Builds client-side ids from the current time in milliseconds and a random uuid.
 */
@OptIn(ExperimentalUuidApi::class)
class GuidFactory(
    private val nowMillis: () -> Long = { Clock.System.now().toEpochMilliseconds() },
    private val random: () -> String = { Uuid.random().toString() },
) {
    // With nowMillis 1000 and uuid u this gives "1000-u"; the random part keeps ids apart.
    fun next(): String = "${nowMillis()}-${random()}"
}
