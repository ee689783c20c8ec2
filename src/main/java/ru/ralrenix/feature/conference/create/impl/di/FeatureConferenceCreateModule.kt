/*
 * Registers the conference-creation feature with Koin, wiring its use case, its view model and the
 * screen content for two navigation routes.
 */
package ru.ralrenix.feature.conference.create.impl.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import org.koin.dsl.navigation3.navigation

import ru.ralrenix.feature.conference.create.api.FeatureConferenceCreateRoute
import ru.ralrenix.feature.conference.create.api.FeatureMeetingInviteRoute
import ru.ralrenix.feature.conference.create.impl.internal.domain.CreateMeetingUseCase
import ru.ralrenix.feature.conference.create.impl.presentation.ConferenceCreateViewModel

public val featureConferenceCreateModule: Module =
    module {
        // Factory scope builds a new use case on every lookup, with both constructor arguments
        // resolved from the container.
        factory { CreateMeetingUseCase(get(), get()) }
        // The view model receives its two dependencies by type from the container.
        viewModel { ConferenceCreateViewModel(get(), get()) }
        // Maps each route type to the composable content shown when that route is navigated to.
        navigation<FeatureConferenceCreateRoute>(
            definition = ComposableSingletonsFeatureConferenceCreateModuleKt.lambda_conference_create_route,
        )
        navigation<FeatureMeetingInviteRoute>(
            definition = ComposableSingletonsFeatureConferenceCreateModuleKt.lambda_meeting_invite_route,
        )
    }
