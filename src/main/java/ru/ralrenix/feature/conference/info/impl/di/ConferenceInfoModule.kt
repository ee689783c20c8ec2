/*
 * Registers the conference catalogue in Koin as a single built from injected data sources, auth
 * state, session and dispatchers.
 */
package ru.ralrenix.feature.conference.info.impl.di

import org.koin.core.module.dsl.onClose
import org.koin.core.module.dsl.withOptions
import org.koin.dsl.module
import ru.ralrenix.feature.conference.info.api.repository.ConferenceInfoRepository
import ru.ralrenix.feature.conference.info.impl.ConferenceInfoRepositoryImpl

val conferenceInfoModule = module {
    // One catalogue per process; closing Koin stops its collectors and the history recorder.
    single<ConferenceInfoRepository> {
        ConferenceInfoRepositoryImpl(
            listDataSource = get(),
            historyDataSource = get(),
            authStateChanges = get(),
            session = get(),
            dispatchers = get(),
        )
    } withOptions {
        // The onClose value is nullable, and the safe call closes the repository only when it
        // exists.
        onClose { it?.close() }
    }
}
