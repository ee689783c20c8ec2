package ru.ralrenix.app.shared

import ru.ralrenix.core.ui.navigation.NavigationRoute

/**
 * Mutable slot holding a route handed over between navigation hosts,
 * together with its seamless flag.
 */
private class Handoff(
    /** Route to hand over; `null` when there is none. */
    var top: NavigationRoute? = null,
    /** Whether the handover is seamless. */
    var seamless: Boolean = false,
)
