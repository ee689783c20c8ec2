/*
 * Wraps the AudioManager calls a call needs: audio mode, focus, microphone mute and the
 * communication route. enterCallMode records the current mode, requests voice focus and switches
 * to in-communication. restorePreviousMode writes the recorded mode back and drops focus, so
 * previousMode is meaningful only after enterCallMode. Route ids follow
 * AndroidAudioRouteController's format: device ids from API 31, and legacy-speaker or
 * legacy-earpiece below.
 */
package ru.ralrenix.media.audio.route.impl.internal

import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import ru.ralrenix.core.common.Log

/**
 * The one place that touches [AudioManager] and [AudioFocusRequest].
 *
 * Focus is requested with [AudioFocusRequest] on API 26+ and with the deprecated
 * `requestAudioFocus(listener, stream, durationHint)` below.
 */
internal class AudioManagerVoiceAudioSystem(private val audioManager: AudioManager) : VoiceAudioSystem {

    /**
     * Starts at 0 and holds the mode the last enterCallMode saw. restorePreviousMode writes it
     * back as is.
     */
    private var previousMode = 0

    /** Active focus request (API 26+). */
    private var focusRequest: AudioFocusRequest? = null

    override fun inCallMode(): Boolean {
        val mode = audioManager.mode
        return mode == AudioManager.MODE_IN_COMMUNICATION || mode == AudioManager.MODE_IN_CALL
    }

    override fun enterCallMode(): Boolean {
        previousMode = audioManager.mode
        requestFocus()
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION

        // The mode is read back because the platform may keep another one. On refusal focus is
        // abandoned, so a failed entry holds no focus, while previousMode stays recorded.
        val applied = audioManager.mode == AudioManager.MODE_IN_COMMUNICATION
        if (!applied) {
            // The device refused the mode; give the focus back.
            Log.e(TAG, "the device kept audio mode ${audioManager.mode} instead of in-communication")
            abandonFocus()
        }
        return applied
    }

    override fun restorePreviousMode() {
        audioManager.mode = previousMode
        abandonFocus()
    }

    @Suppress("DEPRECATION")
    override fun microphoneMuted(): Boolean = audioManager.isMicrophoneMute

    override fun unmuteMicrophone() {
        // A failure is logged, not thrown, so this always returns normally.
        runCatching { @Suppress("DEPRECATION") audioManager.isMicrophoneMute = false }
            .onFailure { Log.e(TAG, "could not clear the system microphone mute", it) }
    }

    /**
     * Below API 31 only the speakerphone flag is read, so Bluetooth or wired output reports
     * legacy-earpiece.
     */
    override fun currentRouteId(): String? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            audioManager.communicationDevice?.id?.toString()
        } else {
            @Suppress("DEPRECATION")
            if (audioManager.isSpeakerphoneOn) LEGACY_SPEAKER else LEGACY_EARPIECE
        }

    @Suppress("DEPRECATION")
    override fun selectRoute(id: String) {
        // The lookup uses the platform's full, undeduplicated list, and a vanished device is only
        // logged. Below API 31 any id other than legacy-speaker turns the speakerphone off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val device = audioManager.availableCommunicationDevices.firstOrNull { it.id.toString() == id }
            if (device == null) {
                Log.d(TAG, "route $id is no longer there")
            } else {
                val applied = audioManager.setCommunicationDevice(device)
                Log.d(TAG, "route restored: ${device.type}/$id -> $applied")
            }
        } else {
            audioManager.isSpeakerphoneOn = id == LEGACY_SPEAKER
        }
    }


    /**
     * From API 26 the request is stored so abandonFocus can pass the same object back. The result
     * of requestAudioFocus is ignored.
     */
    private fun requestFocus() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                )
                .build()

            focusRequest = request
            audioManager.requestAudioFocus(request)
        } else {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(
                null,
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
    }

    /**
     * Without a stored request the API 26+ branch only clears the field. Below that, the null
     * listener matches the one used when requesting.
     */
    private fun abandonFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
            focusRequest = null
        } else {
            @Suppress("DEPRECATION")
            audioManager.abandonAudioFocus(null)
        }
    }

    private companion object {
        private const val TAG = "AudioRoute"
        private const val LEGACY_SPEAKER = "legacy-speaker"
        private const val LEGACY_EARPIECE = "legacy-earpiece"
    }
}
