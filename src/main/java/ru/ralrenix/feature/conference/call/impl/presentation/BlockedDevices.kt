package ru.ralrenix.feature.conference.call.impl.presentation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import ru.ralrenix.feature.conference.call.impl.domain.DeviceAccess
import ru.ralrenix.feature.conference.call.impl.domain.DeviceAccessAnswer
import ru.ralrenix.media.rtc.api.ConferenceSessionController
import ru.ralrenix.media.rtc.api.MediaKind

/**
 * Какие устройства сейчас за системной пробкой разрешения.
 */
internal class BlockedDevices(
    private val access: DeviceAccess,
    private val session: ConferenceSessionController,
    private val state: MutableStateFlow<ConferenceCallState>,
) {

    /** Находит первое устройство из набора без разрешения и помечает его заблокированным. */
    suspend fun findAmong(requested: Set<MediaKind>) {
        // Only the first refused kind in the set's iteration order is recorded. If every kind is
        // granted, an existing blockedDevice is left in place.
        requested.firstOrNull { !access.granted(it) }?.let { blocked ->
            state.update { it.copy(blockedDevice = blocked) }
        }
    }

    /**
     * Если разрешения на устройство нет, помечает его заблокированным и
     * возвращает true.
     */
    suspend fun blockIfRefused(kind: MediaKind): Boolean {
        if (access.granted(kind)) return false
        state.update { it.copy(blockedDevice = kind) }
        return true
    }

    /** Включить устройство реально — с проверкой разрешения и с пробкой, если нет. */
    suspend fun switchOn(kind: MediaKind) {
        // Without permission this may open settings rather than ask, as decided in allow.
        if (access.granted(kind)) session.setPublishing(kind, true) else allow(kind)
    }

    suspend fun allowCurrent() {
        // This is a no-op when no device is blocked.
        val kind = state.value.blockedDevice ?: return
        allow(kind)
    }

    /** Проверяет, выдано ли разрешение заблокированному устройству, и если да — включает его. */
    suspend fun recheck() {
        // This is a no-op when nothing is blocked. If the kind is still refused, the state stays
        // unchanged.
        val kind = state.value.blockedDevice ?: return
        if (access.granted(kind)) publish(kind)
    }

    /**
     * Запросить разрешение и, если выдали, включить устройство.
     *
     * Если для этого устройства разрешение выдаётся только в настройках,
     * вместо запроса открываются настройки.
     */
    private suspend fun allow(kind: MediaKind) {
        val previous = state.value
        // A kind already answered ONLY_IN_SETTINGS opens settings instead of asking again, since
        // asking would fail. A different kind is still asked normally.
        if (previous.blockedDevice == kind && previous.blockedNeedsSettings) {
            access.openSettings()
            return
        }

        when (access.ask(kind)) {
            DeviceAccessAnswer.GRANTED -> publish(kind)
            DeviceAccessAnswer.REFUSED -> state.update {
                it.copy(blockedDevice = kind)
            }
            DeviceAccessAnswer.ONLY_IN_SETTINGS -> state.update {
                it.copy(blockedDevice = kind, blockedNeedsSettings = true)
            }
        }
    }

    private fun publish(kind: MediaKind) {
        // The block and the settings flag are cleared together, so the next blocked kind starts
        // without a stale settings-only mark.
        state.update { it.copy(failedDevice = null, blockedDevice = null, blockedNeedsSettings = false) }
        session.setPublishing(kind, true)
    }
}
