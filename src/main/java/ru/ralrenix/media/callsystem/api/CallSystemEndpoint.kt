/*
 * Describes an audio output of a call session, with a fake builder that picks an AudioRouteKind by
 * index.
 */
package ru.ralrenix.media.callsystem.api

import ru.ralrenix.media.audio.route.api.AudioRouteKind

/**
 * Аудио-маршрут звонка с видом [AudioRouteKind].
 */
data class CallSystemEndpoint(
    val id: String,
    val kind: AudioRouteKind,
    val name: String,
) {
    companion object {
        fun fake(index: Int = 0): CallSystemEndpoint {
            val kinds = AudioRouteKind.entries
            // The index wraps modulo the kind count; the name is the kind's name lowercased, with
            // the first letter uppercased.
            val kind = kinds[index % kinds.size]
            return CallSystemEndpoint(
                id = "fake-endpoint-$index",
                kind = kind,
                name = kind.name.lowercase().replaceFirstChar { it.uppercase() },
            )
        }
    }
}
