package ru.ralrenix.media.callsystem.api

import kotlinx.coroutines.flow.Flow

/**
 * Активная системная сессия звонка.
 */
interface CallSystemSession {
    /**
     * События от системного UI звонка (мьют, смена устройства вывода и т.д.).
     */
    val events: Flow<CallSystemEvent>

    /**
     * Установить текущий вывод звука.
     */
    suspend fun selectEndpoint(endpointId: String)

    /**
     * Список доступных аудио-устройств.
     */
    val availableEndpoints: Flow<List<CallSystemEndpoint>>
    
    /**
     * Какой девайс сейчас воспроизводит звук.
     */
    val currentEndpoint: Flow<CallSystemEndpoint?>

    /**
     * Обновление списка участников.
     */
    suspend fun updateParticipants(participants: List<CallSystemParticipant>)

    /**
     * Завершает текущую сессию.
     */
    suspend fun end()
}
