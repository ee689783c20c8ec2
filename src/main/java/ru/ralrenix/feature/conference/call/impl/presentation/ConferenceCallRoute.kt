/*
 * Hosts the conference call screen. It gets a per-call view model from Koin, draws its state with
 * ConferenceCallScreen and passes user intents back to it. One-off actions from the view model
 * become navigation or clipboard writes. The route also reports to CallScreenPresence whether this
 * call is on top of the back stack, and tells the view model each time the lifecycle resumes.
 */
package ru.ralrenix.feature.conference.call.impl.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalClipboard
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.ralrenix.core.ui.foundation.clipboard.plainTextClip
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.feature.chats.api.FeatureChatRoute
import ru.ralrenix.feature.conference.call.api.CallScreenPresence
import ru.ralrenix.feature.conference.call.api.FeatureConferenceCallRoute
import ru.ralrenix.feature.conference.create.api.FeatureMeetingInviteRoute

@Composable
fun ConferenceCallRoute(
    tag: String,
    withMicrophone: Boolean,
    withCamera: Boolean,
    title: String = "",
    viewModel: ConferenceCallViewModel = koinViewModel(
        key = "conference-call-$tag-mic$withMicrophone-cam$withCamera",
        parameters = { parametersOf(tag, title, withMicrophone, withCamera) },
    ),
    navigator: Navigator = koinInject(),
    presence: CallScreenPresence = koinInject(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val clipboard = LocalClipboard.current

    // Экран звонка считается активным, пока эта запись стоит на вершине бэкстека.
    // При диспоузе активной записи также сообщаем об уходе с экрана.
    val top = navigator.backStack.lastOrNull()
    val onTop = top is FeatureConferenceCallRoute && top.tag == tag
    // The effect restarts whenever onTop flips. When a route is pushed over the call, the old
    // effect's dispose and the new body both report leaving the screen.
    DisposableEffect(presence, onTop) {
        if (onTop) presence.onScreenEntered() else presence.onScreenLeft()
        onDispose { if (onTop) presence.onScreenLeft() }
    }

    // ScreenResumed is sent on every resume, and nothing is sent on pause.
    LifecycleResumeEffect(viewModel) {
        viewModel.onIntent(ConferenceCallIntent.ScreenResumed)
        onPauseOrDispose { }
    }

    // Keyed on Unit, so actions are collected for the whole time the route is in composition and
    // handled one at a time, in order.
    LaunchedEffect(Unit) {
        viewModel.actions.collect { action ->
            when (action) {
                ConferenceCallAction.NavigateBack -> navigator.back()
                is ConferenceCallAction.OpenChat -> navigator.navigate(FeatureChatRoute(action.chatKey, true))
                is ConferenceCallAction.CopyLink -> clipboard.setClipEntry(plainTextClip(action.link))
                is ConferenceCallAction.OpenInvite -> navigator.navigate(
                    FeatureMeetingInviteRoute(action.tag, action.name),
                )
            }
        }
    }

    ConferenceCallScreen(state, viewModel::onIntent)
}
