/*
 * Binds the conference join screen to its view model. It collects state with lifecycle awareness,
 * reports when the screen is entered and left, and re-reads permissions on each resume. One-off
 * actions become navigation, and EnterCall replaces this destination with the call route.
 */
package ru.ralrenix.feature.conference.join.impl.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.feature.conference.call.api.FeatureConferenceCallRoute

/**
 * The view model key includes the tag, so each conference tag gets its own instance, built with
 * tag and withVideo as parameters.
 */
@Composable
fun ConferenceJoinRoute(
    tag: String,
    withVideo: Boolean,
    viewModel: ConferenceJoinViewModel =
        koinViewModel(
            key = "conference-join-$tag",
            parameters = {
                parametersOf(
                    tag,
                    withVideo,
                )
            },
        ),
    navigator: Navigator = koinInject(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on Unit, this runs once when the route enters composition, not on recomposition.
    LaunchedEffect(Unit) { viewModel.onScreenEntered(withVideo = withVideo) }
    DisposableEffect(Unit) {
        onDispose {
            viewModel.onScreenLeft()
        }
    }
    // Permissions can be granted in the app settings while the screen is paused, so they are read
    // again on every resume.
    LifecycleResumeEffect(viewModel) {
        viewModel.refreshPermissions()
        // Nothing needs undoing on pause, so the cleanup block is empty.
        onPauseOrDispose { }
    }
    LaunchedEffect(Unit) {
        // Actions are collected for as long as the route stays composed.
        viewModel.actions.collect { action ->
            when (action) {
                ConferenceJoinAction.NavigateBack -> navigator.back()
                is ConferenceJoinAction.EnterCall ->
                    navigator.replace(
                        FeatureConferenceCallRoute(
                            tag = action.tag,
                            withMicrophone = action.microphoneEnabled,
                            withCamera = action.cameraEnabled,
                        ),
                    )
            }
        }
    }
    ConferenceJoinScreen(
        state = state,
        onIntent = viewModel::onIntent,
        camera = viewModel.previewCamera,
    )
}
