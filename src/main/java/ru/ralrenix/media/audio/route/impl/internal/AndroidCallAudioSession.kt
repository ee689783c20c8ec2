/*
 * Implements CallAudioSession by handing enter and leave to a CallAudioClaim built over an
 * AudioManagerVoiceAudioSystem.
 */
package ru.ralrenix.media.audio.route.impl.internal

import android.content.Context
import android.media.AudioManager
import androidx.core.content.getSystemService
import ru.ralrenix.media.audio.route.api.CallAudioSession

/**
 * Real implementation of [CallAudioSession] for Android — flips `AudioManager` into in-call mode.
 */
internal class AndroidCallAudioSession(context: Context) : CallAudioSession {

    /**
     * requireNotNull makes construction throw when no AudioManager is available.
     */
    private val audioManager: AudioManager = requireNotNull(context.getSystemService<AudioManager>())

    private val claim = CallAudioClaim(AudioManagerVoiceAudioSystem(audioManager))

    override fun enter() = claim.claim()

    override fun leave() = claim.release()
}
