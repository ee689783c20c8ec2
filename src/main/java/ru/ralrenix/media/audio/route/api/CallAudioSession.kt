package ru.ralrenix.media.audio.route.api

/**
 * Call-scoped audio-session lifecycle for one call screen: [enter] is called on entering the
 * screen and [leave] on any exit.
 */
interface CallAudioSession {
    /** Enter the call audio session. */
    fun enter()

    /** Leave the call audio session. */
    fun leave()
}
