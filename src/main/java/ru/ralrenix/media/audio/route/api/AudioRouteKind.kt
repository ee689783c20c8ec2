package ru.ralrenix.media.audio.route.api

/** Kind of an output route (drives the picker icon). */
enum class AudioRouteKind {
    /** Built-in (phone) loudspeaker. */
    SPEAKER,
    /** Built-in earpiece / receiver. */
    EARPIECE,
    /** Wired headset / headphones. */
    WIRED_HEADSET,
    /** Bluetooth output. */
    BLUETOOTH,
    /** USB audio output. */
    USB_HEADSET,
}
