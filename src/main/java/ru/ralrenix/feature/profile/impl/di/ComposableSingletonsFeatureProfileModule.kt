package ru.ralrenix.feature.profile.impl.di

import androidx.compose.runtime.Composable
import org.koin.core.scope.Scope
import ru.ralrenix.feature.profile.api.FeatureProfileRoute
import ru.ralrenix.feature.profile.impl.presentation.ProfileRoute

// Содержимое экрана профиля для навигации по FeatureProfileRoute
internal val profileRouteContent: @Composable Scope.(FeatureProfileRoute) -> Unit = {
    ProfileRoute()
}
