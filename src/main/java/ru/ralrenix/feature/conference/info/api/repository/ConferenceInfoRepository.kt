package ru.ralrenix.feature.conference.info.api.repository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.ralrenix.feature.conference.info.api.model.CallHistoryEntry
import ru.ralrenix.feature.conference.info.api.model.Conference

// Хранилище каталога конференций и истории звонков. conference(tag) — конференция по тегу;
// conferences — каталог конференций; history — история звонков.
interface ConferenceInfoRepository : AutoCloseable {
    // Признак получения каталога. По умолчанию [Received] (всегда true);
    // реализация может переопределить.
    val catalogueReceived: StateFlow<Boolean> get() = Received

    fun conference(tag: String): Conference?

    /** Повторный запрос каталога; по умолчанию ничего не делает — реализация переопределяет. */
    fun refresh(): Unit = Unit

    val history: StateFlow<List<CallHistoryEntry>>

    val conferences: StateFlow<List<Conference>>

    companion object {
        // One flow is shared by every implementation that keeps the default catalogueReceived. It
        // starts true and nothing here changes it, so collectors always treat the catalogue as
        // received.
        val Received: StateFlow<Boolean> = MutableStateFlow(true)
    }
}
