package ru.ralrenix.feature.conference.create.impl.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboard
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import ru.ralrenix.core.common.meetingLink
import ru.ralrenix.core.ui.foundation.appTopInsetsPadding
import ru.ralrenix.core.ui.foundation.clipboard.plainTextClip
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.ThemedSystemBars
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.conference.create.impl.platform.rememberTextSharer
import ru.ralrenix.feature.conference.create.impl.presentation.widget.InviteCard
import ralrenix.feature.conference.create.impl.generated.resources.Res
import ralrenix.feature.conference.create.impl.generated.resources.meeting_invite_share_subject

/**
 * Stateful entry point for the created-meeting invite screen. Reads the current session's
 * server to build the join link (empty when there is no session), wires the system clipboard
 * and the platform share sheet, and delegates rendering to [InviteCard].
 *
 * @param tag The meeting tag.
 * @param name The meeting display name.
 * @param navigator Back navigation.
 * @param session Authentication state use case — provides the current session's server.
 */
@Composable
fun MeetingInviteRoute(
    tag: String,
    name: String,
    navigator: Navigator = koinInject(),
    session: AuthStateChangesUseCase = koinInject(),
) {
    val account by session().collectAsStateWithLifecycle()
    // No session yields an empty server, and the link is still built from it.
    val server = account?.server.orEmpty()

    // Keyed on the server as well as tag and name, so the link is rebuilt when the session's
    // server changes; without that key a stale link would stay cached.
    val invite = remember(tag, name, server) {
        MeetingInvite(name = name, tag = tag, link = meetingLink(server, tag))
    }

    val clipboard = LocalClipboard.current
    // setClipEntry suspends, so copying needs a scope; launches are cancelled once this route
    // leaves composition.
    val clipScope = rememberCoroutineScope()
    val sharer = rememberTextSharer()
    // Resolved here because stringResource is composable and cannot be called inside the onShare
    // callback.
    val shareSubject = stringResource(Res.string.meeting_invite_share_subject)

    ThemedSystemBars()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.bgCanvas)
            .appTopInsetsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Shared text puts the name and the link on separate lines, for example "Standup\n<link>".
        InviteCard(
            invite = invite,
            onClose = { navigator.back() },
            onCopy = { clipScope.launch { clipboard.setClipEntry(plainTextClip(invite.link)) } },
            onShare = { sharer.share(subject = shareSubject, text = "${invite.name}\n${invite.link}") },
            onJoin = null,
        )
    }
}
