/*
 * Publishes the call audio routes the device offers as two state flows, the route list and the
 * selected route, and switches between them. Every change goes through refresh, which rebuilds
 * both flows from the platform. It runs at construction, on each device add or remove, on
 * communication device changes from API 31, and after each selectRoute. From API 31 route ids are
 * AudioDeviceInfo ids and selection uses setCommunicationDevice. Below that, four fixed string ids
 * stand for speaker, earpiece, wired and Bluetooth, selection toggles the speakerphone and SCO
 * flags, and legacySelectedId remembers the choice.
 */
package ru.ralrenix.media.audio.route.impl.internal

import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import androidx.core.content.getSystemService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.ralrenix.core.common.Log
import ru.ralrenix.media.audio.route.api.AudioRouteController
import ru.ralrenix.media.audio.route.api.AudioRouteId
import ru.ralrenix.media.audio.route.api.AudioRouteInfo
import ru.ralrenix.media.audio.route.api.AudioRouteKind

/**
 * Android implementation of [AudioRouteController] — lists the routes the platform offers for a call
 * and switches between them.
 *
 * On API 31+ it works with the **communication** devices (`availableCommunicationDevices` /
 * `setCommunicationDevice`). [AudioDeviceCallback] keeps the list live when a device appears
 * or disappears.
 *
 * Below API 31 the deprecated routing calls (`isSpeakerphoneOn` / `startBluetoothSco`) are used instead.
 */
internal class AndroidAudioRouteController(context: Context) : AudioRouteController {

    private val audioManager = requireNotNull(context.getSystemService<AudioManager>())
    /**
     * Only refresh writes these two flows, and consumers get read-only views. They start empty and
     * null, and the refresh at the end of init fills them.
     */
    private val mutableRoutes = MutableStateFlow<List<AudioRouteInfo>>(emptyList())
    override val routes: StateFlow<List<AudioRouteInfo>> = mutableRoutes.asStateFlow()
    private val mutableSelected = MutableStateFlow<AudioRouteInfo?>(null)
    override val selectedRoute: StateFlow<AudioRouteInfo?> = mutableSelected.asStateFlow()

    /** Which of the synthetic routes the pre-31 path last selected. */
    private var legacySelectedId: AudioRouteId? = null

    init {
        val callback = object : AudioDeviceCallback() {
            override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) = refresh()
            override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) = refresh()
        }
        // A null handler delivers the callbacks on the main looper. Each add or remove rebuilds
        // both flows, whatever devices changed.
        audioManager.registerAudioDeviceCallback(callback, null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Refresh whenever the platform reports a new communication device.
            audioManager.addOnCommunicationDeviceChangedListener({ it.run() }) { refresh() }
        }
        refresh()
    }

    /**
     * On API 31+ an unknown id is logged and returns without a refresh. The setCommunicationDevice
     * result is only logged, so the closing refresh shows the device the platform reports, not the
     * one requested.
     */
    override fun selectRoute(id: AudioRouteId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val device = communicationDevices().firstOrNull { it.id.toString() == id.value }
            if (device == null) {
                Log.d(TAG, "selectRoute: unknown route ${id.value}")
                return
            } else {
                val applied = audioManager.setCommunicationDevice(device)
                Log.d(TAG, "selectRoute: ${device.type}/${id.value} -> $applied")
            }
        } else {
            selectLegacy(id)
        }
        refresh()
    }

    private fun refresh() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Every device from communicationDevices already maps to a route, so mapNotNull drops
            // nothing here.
            val available = communicationDevices().mapNotNull { it.toRoute() }
            mutableRoutes.value = available
            // A current device removed by deduplication, such as a second BLUETOOTH entry with the
            // same product name, is still reported as selected, so selectedRoute can hold a route
            // missing from routes. A null or unmapped current device gives null.
            val current = audioManager.communicationDevice?.toRoute()
            // Prefer the listed entry for the current device, falling back to the device itself.
            mutableSelected.value = current?.let { live ->
                available.firstOrNull { it.id == live.id } ?: live
            }
        } else {
            refreshLegacy()
        }
    }

    private fun communicationDevices(): List<AudioDeviceInfo> =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            emptyList()
        } else {
            // Unmapped device types are dropped first. Of two BLUETOOTH devices with the same
            // product name, only the first in platform order survives, and all null product names
            // share one key.
            audioManager.availableCommunicationDevices
                .mapNotNull { device -> device.toRoute()?.let { device to it } }
                // Keep one device per route kind and product name.
                .distinctBy { (device, route) -> route.kind to device.productName?.toString() }
                .map { (device, _) -> device }
        }

    /**
     * The id is the platform device id as a string, which selectRoute compares against. A null
     * product name becomes an empty name.
     */
    private fun AudioDeviceInfo.toRoute(): AudioRouteInfo? {
        val kind = when (type) {
            AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> AudioRouteKind.SPEAKER
            AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> AudioRouteKind.EARPIECE
            AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES -> AudioRouteKind.WIRED_HEADSET
            AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_BLE_HEADSET, AudioDeviceInfo.TYPE_BLE_SPEAKER ->
                AudioRouteKind.BLUETOOTH
            AudioDeviceInfo.TYPE_USB_HEADSET, AudioDeviceInfo.TYPE_USB_DEVICE -> AudioRouteKind.USB_HEADSET
            // Other device types are not offered as routes.
            else -> return null
        }
        return AudioRouteInfo(
            id = AudioRouteId(id.toString()),
            kind = kind,
            name = productName?.toString().orEmpty(),
        )
    }

    /**
     * The speaker is always listed first. Earpiece and wired appear only when a matching output
     * exists, and Bluetooth only for the first SCO output, named after it. Speaker, earpiece and
     * one SCO headset give speaker, earpiece, Bluetooth.
     */
    private fun refreshLegacy() {
        val outputs = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        val available = buildList {
            add(AudioRouteInfo(AudioRouteId(LEGACY_SPEAKER), AudioRouteKind.SPEAKER, name = ""))
            if (outputs.any { it.type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE }) {
                add(AudioRouteInfo(AudioRouteId(LEGACY_EARPIECE), AudioRouteKind.EARPIECE, name = ""))
            }
            if (outputs.any { it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET || it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES }) {
                add(AudioRouteInfo(AudioRouteId(LEGACY_WIRED), AudioRouteKind.WIRED_HEADSET, name = ""))
            }
            outputs.firstOrNull { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO }?.let { sco ->
                add(AudioRouteInfo(AudioRouteId(LEGACY_BLUETOOTH), AudioRouteKind.BLUETOOTH, sco.productName?.toString().orEmpty()))
            }
        }
        mutableRoutes.value = available

        // A remembered choice wins over inference, and nothing here clears it. If it names a route
        // no longer listed, such as Bluetooth after the headset left, selection falls back to the
        // first entry, the speaker.
        val selectedId = legacySelectedId ?: inferLegacySelection(available)
        mutableSelected.value = available.firstOrNull { it.id == selectedId } ?: available.firstOrNull()
    }

    @Suppress("DEPRECATION")
    private fun inferLegacySelection(available: List<AudioRouteInfo>): AudioRouteId = when {
        audioManager.isBluetoothScoOn && available.any { it.kind == AudioRouteKind.BLUETOOTH } -> AudioRouteId(LEGACY_BLUETOOTH)
        audioManager.isSpeakerphoneOn -> AudioRouteId(LEGACY_SPEAKER)
        available.any { it.kind == AudioRouteKind.WIRED_HEADSET } -> AudioRouteId(LEGACY_WIRED)
        available.any { it.kind == AudioRouteKind.EARPIECE } -> AudioRouteId(LEGACY_EARPIECE)
        else -> AudioRouteId(LEGACY_SPEAKER)
    }

    @Suppress("DEPRECATION")
    private fun selectLegacy(id: AudioRouteId) {
        when (id.value) {
            LEGACY_SPEAKER -> {
                audioManager.stopBluetoothSco()
                audioManager.isBluetoothScoOn = false
                audioManager.isSpeakerphoneOn = true
                legacySelectedId = id
            }
            LEGACY_BLUETOOTH -> {
                audioManager.isSpeakerphoneOn = false
                audioManager.startBluetoothSco()
                audioManager.isBluetoothScoOn = true
                legacySelectedId = id
            }
            LEGACY_EARPIECE, LEGACY_WIRED -> {
                audioManager.stopBluetoothSco()
                audioManager.isBluetoothScoOn = false
                audioManager.isSpeakerphoneOn = false
                legacySelectedId = id
            }
            else -> Log.d(TAG, "selectLegacy: unknown route ${id.value}")
        }
    }

    private companion object {
        const val TAG = "AudioRoute"

        /**
         * The speaker and earpiece strings equal those in AudioManagerVoiceAudioSystem, so these
         * ids pass between the two classes.
         */
        private const val LEGACY_SPEAKER = "legacy-speaker"
        private const val LEGACY_EARPIECE = "legacy-earpiece"
        private const val LEGACY_WIRED = "legacy-wired"
        private const val LEGACY_BLUETOOTH = "legacy-bluetooth"
    }
}
