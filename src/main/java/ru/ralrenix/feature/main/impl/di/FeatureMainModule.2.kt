package ru.ralrenix.feature.main.impl.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import org.koin.dsl.navigation3.navigation

import ru.ralrenix.core.ui.navigation.NavigationRoute
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.feature.main.api.FeatureMainRoute
import ru.ralrenix.feature.main.api.MainTabSelector
import ru.ralrenix.feature.main.impl.data.MainTabRequests
import ru.ralrenix.feature.main.impl.presentation.MainViewModel

val featureMainModule = module {
    viewModel { MainViewModel(get(), get(), get(), get()) }

    single { MainTabRequests() }
    // Resolves to the MainTabRequests singleton, so both types share one instance.
    single<MainTabSelector> { get<MainTabRequests>() }

    navigation<FeatureMainRoute> {
        FeatureMainScreen()
    }

    // The host navigator is created per scope from the route passed as a parameter
    scope<MainHostScope> {
        // The first lookup in a scope must pass a NavigationRoute; later lookups in that scope
        // reuse the cached navigator and ignore their parameters.
        scoped<Navigator> { params ->
            get<Navigator.Factory>().create(params.get<NavigationRoute>())
        }
    }
}
