/*
 * Binds the auth screen to its view model and the pending meeting notice, collecting their flows
 * with lifecycle awareness, pushing a pending server into the view model as an intent, and passing
 * the meeting tag to the screen.
 */
package ru.ralrenix.feature.auth.impl.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import ru.ralrenix.feature.auth.api.PendingMeetingNotice

@Composable
fun AuthRoute(
    viewModel: AuthViewModel = koinViewModel(),
    pendingMeeting: PendingMeetingNotice = koinInject(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val meetingTag by pendingMeeting.meetingTag.collectAsStateWithLifecycle()
    val meetingServer by pendingMeeting.meetingServer.collectAsStateWithLifecycle()
    // Reruns whenever the server value changes, so each new pending server reaches the view model
    // once; a null server sends nothing.
    LaunchedEffect(meetingServer) {
        meetingServer?.let { viewModel.onIntent(AuthIntent.ServerChanged(it)) }
    }
    LaunchedEffect(viewModel) {
        viewModel.actions.collect { action ->
            when (action) {
                AuthAction.NavigateToMain -> Unit
            }
        }
    }
    AuthScreen(
        state = state,
        onIntent = viewModel::onIntent,
        meetingAfterSignIn = meetingTag,
    )
}
