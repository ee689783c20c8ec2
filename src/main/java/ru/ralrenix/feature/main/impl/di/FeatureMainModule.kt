package ru.ralrenix.feature.main.impl.di

import androidx.compose.runtime.Composable
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.koin.dsl.navigation3.navigation
import ru.ralrenix.core.ui.navigation.NavigationRoute
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.feature.main.api.FeatureMainRoute
import ru.ralrenix.feature.main.api.MainTabSelector
import ru.ralrenix.feature.main.impl.data.MainTabRequests
import ru.ralrenix.feature.main.impl.presentation.MainRoute
import ru.ralrenix.feature.main.impl.presentation.MainViewModel

/**
 * Content of the [FeatureMainRoute] destination: shows the main screen for the given route.
 */
public val featureMainRouteLambda: @Composable Scope.(FeatureMainRoute) -> Unit = { route ->
    MainRoute(route)
}

val featureMainModule = module {
    viewModel { MainViewModel(get(), get(), get(), get()) }

    single { MainTabRequests() }
    // Resolves to the MainTabRequests singleton, so both types share one instance.
    single<MainTabSelector> { get<MainTabRequests>() }

    navigation<FeatureMainRoute>(definition = featureMainRouteLambda)

    // The host navigator is created per scope from the route passed as a parameter
    scope<MainHostScope> {
        // The first lookup in a scope must pass a NavigationRoute; later lookups in that scope
        // reuse the cached navigator and ignore their parameters.
        scoped<Navigator> { params ->
            get<Navigator.Factory>().create(params.get<NavigationRoute>())
        }
    }
}
