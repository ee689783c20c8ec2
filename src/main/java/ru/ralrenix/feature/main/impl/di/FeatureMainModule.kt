package ru.ralrenix.feature.main.impl.di

import androidx.compose.runtime.Composable
import org.koin.core.scope.Scope
import ru.ralrenix.feature.main.api.FeatureMainRoute
import ru.ralrenix.feature.main.impl.presentation.MainRoute

/**
 * Content of the [FeatureMainRoute] destination: shows the main screen for the given route.
 */
public val featureMainRouteLambda: @Composable Scope.(FeatureMainRoute) -> Unit = { route ->
    MainRoute(route)
}
