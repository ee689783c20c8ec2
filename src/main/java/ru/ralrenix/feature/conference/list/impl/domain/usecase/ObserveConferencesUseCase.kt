package ru.ralrenix.feature.conference.list.impl.domain.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import ru.ralrenix.feature.conference.info.api.model.CallHistoryEntry
import ru.ralrenix.feature.conference.info.api.model.Conference
import ru.ralrenix.feature.conference.info.api.repository.ConferenceInfoRepository

/**
 * Склеивает каталог конференций и историю звонков из репозитория в один [ConferencesByTab].
 * Логика разбивки на вкладки живёт здесь.
 */
class ObserveConferencesUseCase(
    private val repository: ConferenceInfoRepository,
) {
    /**
     * combine emits only after both sources have emitted once, then re-splits the whole state on
     * every change of either.
     */
    operator fun invoke(): Flow<ConferencesByTab> =
        combine(repository.conferences, repository.history) { conferences, history ->
            split(conferences, history)
        }

    /** Был ли получен первый ответ каталога. */
    fun received(): StateFlow<Boolean> = repository.catalogueReceived

    /** Запросить обновление каталога. */
    fun refresh() = repository.refresh()

    /** Немедленное состояние без ожидания первого эмита. */
    fun current(): ConferencesByTab =
        split(repository.conferences.value, repository.history.value)

    /**
     * Sorting by isLive puts live conferences first; the sort is stable, so the rest keep
     * repository order. A channel appears in both all and channels. Scheduled excludes live ones
     * and is ordered by next start. History passes through unchanged.
     */
    private fun split(conferences: List<Conference>, history: List<CallHistoryEntry>): ConferencesByTab =
        ConferencesByTab(
            all = conferences.sortedByDescending { it.isLive },
            channels = conferences.filter { it.isChannel }.sortedByDescending { it.isLive },
            scheduled = conferences
                .filter { it.schedule != null && !it.isLive }
                .sortedBy { it.schedule?.nextStartSec },
            past = history,
        )
}
