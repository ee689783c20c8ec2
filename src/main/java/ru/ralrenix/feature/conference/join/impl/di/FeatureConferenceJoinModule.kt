/*
 * Registers the conference join feature with Koin: a view model factory and a navigation entry
 * that renders the join route. The view model gets its tag and video flag from the caller and its
 * other dependencies from the graph.
 */
package ru.ralrenix.feature.conference.join.impl.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import org.koin.dsl.navigation3.navigation
import ru.ralrenix.feature.conference.join.api.FeatureConferenceJoinRoute
import ru.ralrenix.feature.conference.join.impl.presentation.ConferenceJoinRoute
import ru.ralrenix.feature.conference.join.impl.presentation.ConferenceJoinViewModel
import ru.ralrenix.media.audio.route.api.PreferLoudspeakerForVideoUseCase

/**
 * The caller must pass a String and a Boolean as parameters, or view model creation fails.
 */
val featureConferenceJoinModule: Module = module {
    // Conference tag and the "with video" flag come in as view model parameters
    viewModel { params ->
        ConferenceJoinViewModel(
            tag = params.get<String>(),
            withVideo = params.get<Boolean>(),
            repository = get(),
            permissions = get(),
            authStateChanges = get(),
            camera = get(),
            audioRoutes = get(),
            preferLoudspeaker = PreferLoudspeakerForVideoUseCase(get()),
            session = get(),
        )
    }
    // Each FeatureConferenceJoinRoute is drawn by ConferenceJoinRoute with that route's tag and
    // withVideo values.
    navigation<FeatureConferenceJoinRoute> { route ->
        ConferenceJoinRoute(route.tag, route.withVideo)
    }
}
