/*
 * Rings for an incoming call with the default ringtone and a looping vibration, chosen by the
 * device ringer mode. The start and stop methods are synchronized and guarded by the ringing flag,
 * so repeated starts or stops do nothing until the other one runs. The loaded ringtone is kept so
 * that stop can halt it.
 */
package ru.ralrenix.feature.call.personal.impl.internal.domain

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.VibrationAttributes
import android.os.VibrationEffect
import android.os.Vibrator
import ru.ralrenix.core.common.Log

internal class AndroidCallRinger(private val context: Context) : CallRinger {

    private val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * The safe cast leaves this null when no vibrator service is available, and then vibration is
     * skipped.
     */
    private val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    /**
     * These attributes are given to the ringtone and also to the vibration on versions below
     * Tiramisu.
     */
    private val attributes = AudioAttributes.Builder()
        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .build()

    private var ringtone: Ringtone? = null
    private var ringing = false

    @Synchronized
    override fun start() {
        if (ringing) return
        ringing = true
        val mode = audio.ringerMode

        // Normal mode rings and vibrates, vibrate mode only vibrates, and silent mode does
        // neither, though ringing is still set to true.
        if (mode == AudioManager.RINGER_MODE_NORMAL) {
            playRingtone()
        }
        if (mode != AudioManager.RINGER_MODE_SILENT) {
            vibrate()
        }
    }

    @Synchronized
    override fun stop() {
        if (!ringing) return
        ringing = false

        // A failed stop is only logged; the reference is dropped anyway, so the next start loads a
        // fresh ringtone.
        runCatching { ringtone?.stop() }
            .onFailure { error -> Log.e(TAG, "ringtone did not stop", error) }
        ringtone = null

        runCatching { vibrator?.cancel() }
    }

    private fun playRingtone() {
        runCatching {
            val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
            // Because runCatching is inline, this return leaves playRingtone entirely, so with no
            // ringtone nothing is stored or played.
            val loaded = RingtoneManager.getRingtone(context, uri) ?: return
            loaded.audioAttributes = attributes
            // Looping is only set from Android P, so on older versions the ringtone plays once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) loaded.isLooping = true
            ringtone = loaded
            loaded.play()
        }.onFailure { error ->
            Log.e(TAG, "ringtone did not start", error)
        }
    }

    private fun vibrate() {
        val device = vibrator ?: return
        runCatching {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                    device.vibrate(
                        VibrationEffect.createWaveform(PATTERN, 0),
                        VibrationAttributes.createForUsage(VibrationAttributes.USAGE_RINGTONE),
                    )
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
                    device.vibrate(VibrationEffect.createWaveform(PATTERN, 0), attributes)
                else -> @Suppress("DEPRECATION") device.vibrate(PATTERN, 0, attributes)
            }
        }.onFailure { error -> Log.e(TAG, "vibration did not start", error) }
    }

    private companion object {
        const val TAG = "PersonalCall"
        /**
         * The waveform is 0 ms off, 1000 ms on and 1000 ms off; a repeat index of 0 loops it,
         * giving one second of buzz then one second of pause until cancel.
         */
        val PATTERN = longArrayOf(0, 1_000, 1_000)
    }
}
