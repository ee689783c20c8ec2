/*
 * Hosts the main screen's tabbed navigation. MainRoute reads MainViewModel state and opens a Koin
 * scope qualified by MainHostScope. From that scope it resolves a Navigator, seeded with the
 * selected tab's root route, and an entry provider. It then renders MainScreen with a NavDisplay
 * driven by the navigator's back stack. Tab changes arrive as MainAction events and switch the
 * back stack to that tab's root.
 */
package ru.ralrenix.feature.main.impl.presentation

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.ui.NavDisplay
import org.koin.compose.currentKoinScope
import org.koin.compose.koinInject
import org.koin.compose.navigation3.koinEntryProvider
import org.koin.compose.scope.KoinScope
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import ru.ralrenix.core.ui.foundation.motion.AppNavTransitions
import ru.ralrenix.core.ui.navigation.NavigationRoute
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.feature.chats.api.FeatureChatsRoute
import ru.ralrenix.feature.conference.list.api.FeatureConferenceListRoute
import ru.ralrenix.feature.contacts.api.FeatureContactsRoute
import ru.ralrenix.feature.main.api.FeatureMainRoute
import ru.ralrenix.feature.main.api.MainTab
import ru.ralrenix.feature.main.impl.di.MainHostScope
import ru.ralrenix.feature.profile.api.FeatureProfileRoute
import ru.ralrenix.feature.recordings.api.FeatureRecordingsRoute

/**
 * The view model gets the route as a Koin parameter. The navigator's back stack decides what is
 * displayed, whether the bottom bar shows and which transitions run.
 */
@Composable
fun MainRoute(
    route: FeatureMainRoute,
    viewModel: MainViewModel = koinViewModel { parametersOf(route) },
) {
    // The id is the fixed string "main" whatever the route, so every MainRoute uses a scope of
    // that same id.
    val scopeId = remember(route) { "main" }
    val state by viewModel.state.collectAsStateWithLifecycle()

    KoinScope(
        scopeID = scopeId,
        scopeQualifier = TypeQualifier(MainHostScope::class),
    ) {
        val scope = currentKoinScope()

        // The currently selected tab's root route is passed as a parameter to the navigator
        // resolved from this scope.
        val navigator: Navigator = koinInject(scope = scope) {
            parametersOf(state.selectedTab.toScreenRoute())
        }
        val entryProvider = koinEntryProvider<NavigationRoute>(scope)

        // Keyed on Unit, this collector starts once per composition of the scope and reacts to
        // actions for as long as it stays composed.
        LaunchedEffect(Unit) {
            viewModel.actions.collect {
                when (it) {
                    is MainAction.OpenFeatureScreenByTab -> {
                        val target = it.tab.toScreenRoute()
                        // Reselecting the tab whose root is already on top does nothing. With
                        // Chats selected and FeatureContactsRoute on top, the navigator is reset
                        // to FeatureChatsRoute.
                        val current = navigator.backStack.lastOrNull()
                        if (current != target) navigator.resetTo(target)
                    }
                }
            }
        }

        // The bottom bar shows only at one entry or fewer, so it hides once a screen is pushed
        // above a tab root. The forward transition gets true only when neither state has previous
        // entries.
        MainScreen(
            state = state,
            onIntent = viewModel::onIntent,
            bottomBarVisible = navigator.backStack.size <= 1,
            host = {
                NavDisplay(
                    modifier = Modifier.fillMaxSize(),
                    backStack = navigator.backStack,
                    entryProvider = entryProvider,
                    onBack = navigator::back,
                    transitionSpec = { AppNavTransitions.forward(initialState.previousEntries.isEmpty() && targetState.previousEntries.isEmpty()) },
                    popTransitionSpec = { AppNavTransitions.back() },
                    predictivePopTransitionSpec = { fadeIn() togetherWith fadeOut() },
                )
            },
        )
    }
}

/**
 * Exhaustive mapping from each tab to its feature's root route; Meetings maps to the conference
 * list.
 */
private fun MainTab.toScreenRoute(): NavigationRoute = when (this) {
    MainTab.Chats -> FeatureChatsRoute
    MainTab.Meetings -> FeatureConferenceListRoute
    MainTab.Contacts -> FeatureContactsRoute
    MainTab.Recordings -> FeatureRecordingsRoute
    MainTab.Profile -> FeatureProfileRoute
}
