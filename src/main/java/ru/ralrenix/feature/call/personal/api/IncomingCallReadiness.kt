package ru.ralrenix.feature.call.personal.api

/**
 * Whether an incoming call can be shown over the lock screen, and a way to
 * open the settings that control it.
 */
interface IncomingCallReadiness {

    /** True if the incoming call can be shown over the lock screen. */
    fun canShowOverLockScreen(): Boolean

    /**
     * Opens the settings that control showing calls over the lock screen.
     */
    fun openLockScreenSettings()
}
