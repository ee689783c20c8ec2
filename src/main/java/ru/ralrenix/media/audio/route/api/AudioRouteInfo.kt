package ru.ralrenix.media.audio.route.api

/** Presentational model of one output route (display name + kind for the picker icon + stable [id]). */
data class AudioRouteInfo(
    val id: AudioRouteId,
    val kind: AudioRouteKind,
    val name: String,
) {
    companion object {
        /** Deterministic fake route for the given [index]. */
        fun fake(index: Int = 0): AudioRouteInfo {
            // The index wraps around the kinds, so index 5 is SPEAKER again, with id
            // "fake-route-5". A negative index gives a negative remainder and throws.
            val kind = AudioRouteKind.entries[index % AudioRouteKind.entries.size]
            return AudioRouteInfo(
                id = AudioRouteId("fake-route-$index"),
                kind = kind,
                name =
                    when (kind) {
                        AudioRouteKind.SPEAKER -> "Speaker"
                        AudioRouteKind.EARPIECE -> "Earpiece"
                        AudioRouteKind.WIRED_HEADSET -> "Wired headset"
                        AudioRouteKind.BLUETOOTH -> "AirPods Pro"
                        AudioRouteKind.USB_HEADSET -> "USB headset"
                    },
            )
        }
    }
}
