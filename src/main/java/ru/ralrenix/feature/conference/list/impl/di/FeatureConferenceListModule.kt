/*
 * Registers Koin definitions for a use case, for a view model whose three dependencies are
 * resolved from the container, and for the screen shown at the route.
 */
package ru.ralrenix.feature.conference.list.impl.di

import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import org.koin.dsl.navigation3.navigation
import ru.ralrenix.feature.conference.list.api.FeatureConferenceListRoute
import ru.ralrenix.feature.conference.list.impl.domain.usecase.ObserveConferencesUseCase
import ru.ralrenix.feature.conference.list.impl.presentation.ConferenceListRoute
import ru.ralrenix.feature.conference.list.impl.presentation.ConferenceListViewModel

val featureConferenceListModule = module {
    // A factory builds a new use case on every injection.
    factory { ObserveConferencesUseCase(get()) }

    viewModel { ConferenceListViewModel(get(), get(), get()) }

    // Shows ConferenceListRoute when navigation reaches this route key.
    navigation<FeatureConferenceListRoute> {
        ConferenceListRoute()
    }
}
