package ru.ralrenix.media.callsystem.impl.internal

import androidx.core.telecom.CallEndpointCompat
import ru.ralrenix.media.audio.route.api.AudioRouteKind
import ru.ralrenix.media.callsystem.api.CallSystemEndpoint

/**
 * String form of the compat identifier, used as the route id.
 */
private fun CallEndpointCompat.identifier(): String = identifier.toString()

/** compat endpoint -> the platform-agnostic record. */
internal fun CallEndpointCompat.toCommon(): CallSystemEndpoint =
    CallSystemEndpoint(
        id = identifier(),
        kind = when (type) {
            // Types not listed here, the speaker included, fall back to SPEAKER.
            CallEndpointCompat.TYPE_EARPIECE -> AudioRouteKind.EARPIECE
            CallEndpointCompat.TYPE_BLUETOOTH -> AudioRouteKind.BLUETOOTH
            CallEndpointCompat.TYPE_WIRED_HEADSET -> AudioRouteKind.WIRED_HEADSET
            5 -> AudioRouteKind.USB_HEADSET
            else -> AudioRouteKind.SPEAKER
        },
        name = name.toString(),
    )
