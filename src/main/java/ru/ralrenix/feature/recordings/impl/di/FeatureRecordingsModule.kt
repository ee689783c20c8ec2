/*
 * Koin wiring for the recordings feature: a single shared RecordingsRepositoryImpl is exposed
 * under the RecordingsRepository interface, and RecordingsViewModel is registered as a ViewModel,
 * both with constructor arguments filled from the graph. Loading this module also registers the
 * navigation entry for FeatureRecordingsRoute.
 */
package ru.ralrenix.feature.recordings.impl.di

import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.dsl.navigation3.navigation

import ru.ralrenix.feature.recordings.api.FeatureRecordingsRoute
import ru.ralrenix.feature.recordings.impl.data.RecordingsRepositoryImpl
import ru.ralrenix.feature.recordings.impl.domain.RecordingsRepository
import ru.ralrenix.feature.recordings.impl.presentation.RecordingsRoute
import ru.ralrenix.feature.recordings.impl.presentation.RecordingsViewModel

/** Everything this feature contributes to the DI graph. */
val featureRecordingsModule = module {
    // ── data / domain ───────────────────────────────────────────────────────
    singleOf(::RecordingsRepositoryImpl) bind RecordingsRepository::class

    // ── presentation ────────────────────────────────────────────────────────
    viewModelOf(::RecordingsViewModel)

    // ── navigation3 ─────────────────────────────────────────────────────────
    // Registers the entry for `FeatureRecordingsRoute`.
    navigation<FeatureRecordingsRoute> {
        // Content shown for a FeatureRecordingsRoute entry; it takes no arguments, so nothing from
        // the route key is passed to the screen.
        RecordingsRoute()
    }
}
