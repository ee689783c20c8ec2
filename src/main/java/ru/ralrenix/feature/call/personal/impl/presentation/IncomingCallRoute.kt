/*
 * Drives the incoming-call screen from its view model and the navigator. While composed, it marks
 * the call-setup screen as present and collects state for IncomingCallScreen. It leaves with
 * navigator.back once state reports the call gone. An EnterCall action swaps this screen for the
 * conference call route.
 */
package ru.ralrenix.feature.call.personal.impl.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.feature.call.personal.api.CallSetupScreenPresence
import ru.ralrenix.feature.conference.call.api.FeatureConferenceCallRoute

@Composable
internal fun IncomingCallRoute(
    callerId: Long,
    callerConnectionId: Long,
    callerName: String,
    /** Different per “ring” so each incoming call gets a fresh VM. */
    ring: Long,
    viewModel: IncomingCallViewModel = koinViewModel(
        key = "incoming-call-$callerId-$callerConnectionId-$ring",
        parameters = { parametersOf(callerId, callerConnectionId, callerName) },
    ),
    navigator: Navigator = koinInject(),
    presence: CallSetupScreenPresence = koinInject(),
) {
    // Keyed on presence, so onScreenEntered and onScreenLeft pair up for as long as this route
    // stays composed.
    DisposableEffect(presence) {
        presence.onScreenEntered()
        onDispose { presence.onScreenLeft() }
    }
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Sends ScreenLeft when the route leaves composition, or when a new ring key brings in a
    // different view model.
    DisposableEffect(viewModel) {
        onDispose { viewModel.onIntent(IncomingCallIntent.ScreenLeft) }
    }
    // Leave the screen once the call is gone.
    LaunchedEffect(state.isGone) {
        if (state.isGone) navigator.back()
    }

    // Actions are collected only while this view model instance stays in place.
    LaunchedEffect(viewModel) {
        viewModel.actions.collect { action ->
            when (action) {
                is IncomingCallAction.EnterCall ->
                    navigator.replace(
                        FeatureConferenceCallRoute(
                            tag = action.tag,
                            withCamera = action.withCamera,
                            title = action.callerName,
                        ),
                    )
            }
        }
    }

    IncomingCallScreen(state = state, onIntent = viewModel::onIntent)
}
