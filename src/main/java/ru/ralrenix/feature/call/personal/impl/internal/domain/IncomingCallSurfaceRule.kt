package ru.ralrenix.feature.call.personal.impl.internal.domain

/**
 * Decides, as a pure rule, whether an incoming call surfaces as a notification:
 * only while it rings, and not while the app is in front with the call screen
 * open.
 */
object IncomingCallSurfaceRule {
    /** @param ringing whether a call is actually coming in at all. */
    fun showsNotification(
        ringing: Boolean,
        appInFront: Boolean,
        callScreenOpen: Boolean,
    ): Boolean = ringing && (!appInFront || !callScreenOpen)
}
