package ru.ralrenix.feature.conference.call.impl.di

import androidx.compose.runtime.Composable
import org.koin.core.scope.Scope
import ru.ralrenix.feature.conference.call.api.FeatureConferenceCallRoute
import ru.ralrenix.feature.conference.call.impl.presentation.ConferenceCallRoute

/** Содержимое навигационного маршрута экрана звонка. */
internal val routeLambda: @Composable Scope.(FeatureConferenceCallRoute) -> Unit =
    { route: FeatureConferenceCallRoute ->
    ConferenceCallRoute(route.tag, route.withMicrophone, route.withCamera, route.title)
}
