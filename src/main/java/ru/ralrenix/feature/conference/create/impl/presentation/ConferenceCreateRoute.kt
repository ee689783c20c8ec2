package ru.ralrenix.feature.conference.create.impl.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalClipboard
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.UUID

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

import ru.ralrenix.core.ui.foundation.clipboard.plainTextClip
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.feature.conference.create.impl.platform.rememberTextSharer
import ru.ralrenix.feature.conference.join.api.FeatureConferenceJoinRoute

import ralrenix.feature.conference.create.impl.generated.resources.Res
import ralrenix.feature.conference.create.impl.generated.resources.meeting_invite_share_subject

/**
 * Route-level entry for the meetings-create feature. Owns the ViewModel and turns its
 * [ConferenceCreateAction] stream into navigator calls and platform clipboard/share operations,
 * then hands the pure [ConferenceCreateScreen] its [ConferenceCreateState] + dispatcher.
 */
@Composable
fun ConferenceCreateRoute(
    navigator: Navigator = koinInject(),
) {
    // koinViewModel ties the ViewModel to the current owner, so it and its pending actions survive
    // recomposition. Its saved key is new on each opening, so each opening starts from an empty form.
    val viewModel: ConferenceCreateViewModel =
        koinViewModel(key = rememberSaveable { "conference-create-${UUID.randomUUID()}" })
    val state by viewModel.state.collectAsStateWithLifecycle()

    val clipboard = LocalClipboard.current
    val sharer = rememberTextSharer()
    // Resolved here because stringResource is composable and cannot be called from inside the
    // coroutine below.
    val shareSubject = stringResource(Res.string.meeting_invite_share_subject)

    // Keyed on the ViewModel only, so state changes do not restart this collector. A shared link
    // is sent as the meeting name, a newline, then the link.
    LaunchedEffect(viewModel) {
        viewModel.actions.collect { action ->
            when (action) {
                is ConferenceCreateAction.EnterGreenRoom -> navigator.replace(
                    FeatureConferenceJoinRoute(action.tag),
                )
                is ConferenceCreateAction.CopyLink -> clipboard.setClipEntry(
                    plainTextClip(action.link),
                )
                is ConferenceCreateAction.ShareLink -> sharer.share(
                    subject = shareSubject,
                    text = "${action.name}\n${action.link}",
                )
                // The when lists every action type, so a new action type must be handled here
                // before this compiles.
                ConferenceCreateAction.NavigateBack -> navigator.back()
            }
        }
    }

    ConferenceCreateScreen(
        state = state,
        onIntent = viewModel::onIntent,
    )
}
