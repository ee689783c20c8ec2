package ru.ralrenix.feature.auth.api

import kotlinx.coroutines.flow.StateFlow

/** Неэкранные сигналы о встрече, ожидающей подключения, для UI. */
interface PendingMeetingNotice {
    /** Сервер приглашения; null — не задан. */
    val meetingServer: StateFlow<String?>

    /** Токен встречи из приглашения; null — не задан. */
    val meetingTag: StateFlow<String?>
}
