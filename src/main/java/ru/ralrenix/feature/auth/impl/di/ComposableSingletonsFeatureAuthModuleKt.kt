/*
 * Holds one shared composable lambda that renders the auth screen.
 */
package ru.ralrenix.feature.auth.impl.di

import androidx.compose.runtime.Composable
import org.koin.core.scope.Scope
import ru.ralrenix.feature.auth.api.FeatureAuthRoute
import ru.ralrenix.feature.auth.impl.presentation.AuthRoute

object ComposableSingletonsFeatureAuthModuleKt {
    /**
     * The route value is ignored, so every FeatureAuthRoute shows AuthRoute.
     */
    internal val authRouteLambda: @Composable Scope.(FeatureAuthRoute) -> Unit = { _: FeatureAuthRoute ->
        AuthRoute()
    }
}
