package ru.ralrenix.feature.conference.call.impl.presentation

import ru.ralrenix.media.rtc.api.ConferenceSessionState

/**
 * Снимок состояния комнаты.
 *
 * @param tiles отображаемые плитки
 * @param activeSpeakerId id активного спикера или `null`
 * @param share активный поток демонстрации экрана или `null`, когда никто не показывает экран
 */
data class RoomProjection(
    val state: ConferenceSessionState,
    val name: String,
    val tiles: List<CallTileUi>,
    val activeSpeakerId: Long?,
    val share: ScreenShareUi? = null,
)
