/*
 * Connects the conference list screen to its view model. State is collected with lifecycle
 * awareness and rendered, and the screen's intents go back to the view model. The view model emits
 * one-shot actions, which this route maps to navigation destinations.
 */
package ru.ralrenix.feature.conference.list.impl.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.feature.conference.call.api.FeatureConferenceCallRoute
import ru.ralrenix.feature.conference.create.api.FeatureConferenceCreateRoute
import ru.ralrenix.feature.conference.join.api.FeatureConferenceJoinRoute
import ru.ralrenix.media.rtc.api.LocalMediaController
import ru.ralrenix.media.rtc.api.MediaKind
import ru.ralrenix.media.rtc.api.publishes

@Composable
public fun ConferenceListRoute(
    viewModel: ConferenceListViewModel = koinViewModel(),
    localMedia: LocalMediaController = koinInject(),
) {
    // Collection pauses while the lifecycle is below started, so the screen picks up the latest
    // state on return.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val navigator = koinInject<Navigator>()
    // Keyed on Unit, the collector starts once when the route enters composition and survives
    // recompositions. It is cancelled when the route leaves composition.
    LaunchedEffect(Unit) {
        viewModel.actions.collect { action ->
            when (action) {
                ConferenceListAction.OpenNewMeeting -> navigator.navigate(FeatureConferenceCreateRoute)
                is ConferenceListAction.OpenJoin ->
                    navigator.navigate(FeatureConferenceJoinRoute(action.tag, action.withVideo))
                is ConferenceListAction.OpenCall -> {
                    // Initial mic/camera state follows what the local devices currently publish.
                    navigator.navigate(
                        FeatureConferenceCallRoute(
                            tag = action.tag,
                            withMicrophone = localMedia.devices.value.publishes(MediaKind.MICROPHONE),
                            withCamera = localMedia.devices.value.publishes(MediaKind.CAMERA),
                        ),
                    )
                }
            }
        }
    }
    ConferenceListScreen(state = state, onIntent = viewModel::onIntent)
}
