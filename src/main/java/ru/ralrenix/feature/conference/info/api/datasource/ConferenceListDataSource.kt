package ru.ralrenix.feature.conference.info.api.datasource

import kotlinx.coroutines.flow.Flow
import ru.ralrenix.feature.conference.info.api.model.Conference

/**
 * Источник списка конференций.
 */
interface ConferenceListDataSource {
    /** Реактивный список конференций. */
    val conferences: Flow<List<Conference>>

    /** Запросить свежий список. По умолчанию ничего не делает. */
    fun refresh() {}
}
