package ru.ralrenix.app.shared

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.navigation3.ui.NavDisplay
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.navigation3.koinEntryProvider
import org.koin.compose.viewmodel.koinViewModel
import ru.ralrenix.app.shared.call.CallEndedDialogHost
import ru.ralrenix.app.shared.call.CallInProgressHost
import ru.ralrenix.app.shared.call.CallReadinessHost
import ru.ralrenix.app.shared.link.MeetingLinkHost
import ru.ralrenix.app.shared.navigation.CallHandoffRule
import ru.ralrenix.app.shared.navigation.NavBackdropRule
import ru.ralrenix.app.shared.theme.ApplyPlatformTheme
import ru.ralrenix.app.shared.theme.isDarkTheme
import ru.ralrenix.core.ui.foundation.LocalAppChromeInsets
import ru.ralrenix.core.ui.foundation.motion.AppNavTransitions
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.navigation.NavigationRoute
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.core.ui.widget.avatar.AvatarLoader
import ru.ralrenix.core.ui.widget.avatar.LocalAvatarLoader
import ru.ralrenix.core.ui.widget.brand.AppBrandLogo
import ru.ralrenix.feature.contacts.api.datasource.ContactsDataSource
import ru.ralrenix.feature.profile.api.ThemePreference
import ralrenix.app.shared.generated.resources.Res
import ralrenix.app.shared.generated.resources.app_name

/**
 * Root of the app: applies the chosen theme, shows a loading screen until the app state
 * is ready, then the navigation display with the call overlays.
 * AppViewModel is made by Koin
 */
@Composable
public fun AppRoot(modifier: Modifier = Modifier, onContentReady: () -> Unit = {}) {
    val profilePreference: ThemePreference = koinInject<ThemePreference>()
    val mode by profilePreference.mode.collectAsState()

    // When mode is null, the platform theme is left untouched and only the isDarkTheme result
    // drives AppTheme.
    mode?.let { ApplyPlatformTheme(mode = it) }
    AppTheme(darkTheme = isDarkTheme(mode = mode, systemDark = isSystemInDarkTheme())) {
        val viewModel: AppViewModel = koinViewModel()
        val appState by viewModel.state.collectAsStateWithLifecycle()

        when (appState) {
            AppState.Loading -> AppLoading(modifier = modifier)
            is AppState.Ready -> {
                // The effect is keyed on Unit, so it runs once each time the Ready branch enters
                // composition. If the state falls back to Loading and returns to Ready,
                // onContentReady is called again.
                LaunchedEffect(Unit) { onContentReady() }
                val navigator: Navigator = koinInject()
                val contactsDataSource: ContactsDataSource = koinInject()

                // avatars are loaded from contacts through the AvatarLoader interface
                val avatarLoader = remember(contactsDataSource) {
                    // Keyed on contactsDataSource, so LocalAvatarLoader keeps the same instance
                    // across recompositions unless the data source changes.
                    AvatarLoader { contactId -> contactsDataSource.avatar(contactId) }
                }

                // measured height of the overlay bar (0 = no bar)
                var overlayHeight by remember { mutableStateOf(0) }

                // An empty back stack gives null. Null is also the initial seam.top, so no handoff
                // is recorded until a route appears.
                val top = navigator.backStack.lastOrNull()
                // Track previous navigation state to decide swap transition
                val seam = remember { Handoff() }
                // These are plain fields, so updating them never triggers recomposition.
                // transitionSpec reads seam.seamless when NavDisplay runs the transition, after
                // this block has set it for the new top.
                if (top != seam.top) {
                    // Order matters: the rule must see the old top before it is overwritten,
                    // otherwise it would compare the new route with itself. The flag then holds
                    // until the next change of top.
                    seam.seamless = CallHandoffRule.isSeamless(seam.top, top)
                    seam.top = top
                }
                // Call stages get the dedicated in-call background (from callColors), everything else the canvas (from colors)
                val navBackground = when {
                    NavBackdropRule.isCallStage(top) -> AppTheme.callColors.bg
                    else -> AppTheme.colors.bgCanvas
                }

                // The background switches together with the top route, so it follows the seamless
                // flag's top and not the animation's progress.
                Box(
                    modifier = modifier.background(navBackground),
                ) {
                    // The provided insets are rebuilt whenever overlayHeight changes, which
                    // recomposes readers below.
                    CompositionLocalProvider(
                        // Screens below get the overlay bar height added on top of the chrome insets
                        LocalAppChromeInsets provides LocalAppChromeInsets.current.add(
                            WindowInsets(top = overlayHeight),
                        ),
                        LocalAvatarLoader provides avatarLoader,
                    ) {
                        NavDisplay(
                            backStack = navigator.backStack,
                            modifier = Modifier.fillMaxSize(),
                            onBack = { navigator.back() },
                            entryDecorators = listOf(
                                rememberSaveableStateHolderNavEntryDecorator(),
                                rememberViewModelStoreNavEntryDecorator(),
                            ),
                            transitionSpec = {
                                when {
                                    // Seamless handoff wins: zero animation across call transitions
                                    seam.seamless -> EnterTransition.None togetherWith ExitTransition.None
                                    // Neither scene has previous entries: the root was swapped
                                    initialState.previousEntries.isEmpty() && targetState.previousEntries.isEmpty() -> AppNavTransitions.swapRoot()
                                    else -> AppNavTransitions.forward(isCall = false)
                                }
                            },
                            popTransitionSpec = {
                                // Back navigation always uses the plain back transition
                                AppNavTransitions.back()
                            },
                            predictivePopTransitionSpec = {
                                fadeIn() togetherWith fadeOut()
                            },
                            entryProvider = koinEntryProvider(),
                        )
                    }

                    // Call-in-progress bar pinned to the top; its height feeds the insets above
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .onSizeChanged { sizePx ->
                                overlayHeight = sizePx.height
                            }
                    ) {
                        // onSizeChanged reports only after layout, so screens see the new bar
                        // height one frame later. A bar that measures 0 adds nothing to the
                        // insets.
                        CallInProgressHost()
                    }
                    // Overlays
                    CallEndedDialogHost()
                    // Later children of the Box draw above earlier ones, so these overlays sit
                    // over both the navigation display and the call bar.
                    CallReadinessHost()
                    MeetingLinkHost()
                }
            }
        }
    }
}

// Loading screen shown until the app state is ready
@Composable
private fun AppLoading(modifier: Modifier = Modifier) {
    // Uses the same bgCanvas as the navigation backdrop for non-call routes.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.bgCanvas),
        verticalArrangement = Arrangement.spacedBy(AppSpace.s3, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AppBrandLogo()
        Text(text = stringResource(Res.string.app_name), style = AppTheme.typography.titleMd, color = AppTheme.colors.textPrimary)
    }
}

// Last top route seen during composition and whether the change into it was a seamless
// call handoff. Plain fields, mutated in place during composition rather than snapshot state.
private class Handoff(
    var top: NavigationRoute? = null,
    var seamless: Boolean = false,
)
