/*
 * Lays out a one-to-one call: OneToOneBackdrop fills its area with the remote peer's video, while
 * OneToOneStage draws what sits over it. Both find the peer through peer(), the first tile not
 * marked as self, so if there are several remote tiles only the first is shown. The stage shows a
 * connecting indicator until a peer tile exists. While the peer has no video it shows the peer's
 * avatar, name and status. It shows the local preview in the top-right corner only when the local
 * tile has video.
 */
package ru.ralrenix.feature.conference.call.impl.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.widget.call.AppCallAvatar
import ru.ralrenix.feature.conference.call.impl.presentation.widget.CallConnecting
import ru.ralrenix.feature.conference.call.impl.presentation.widget.CallTile
import ru.ralrenix.feature.conference.call.impl.presentation.widget.CallTileSize
import ru.ralrenix.media.video.render.VideoRenderer

import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_peer_connecting
import ralrenix.feature.conference.call.impl.generated.resources.call_speaking

/**
 * Fixed size of the local preview tile in the stage's top-right corner.
 */
private val SELF_WIDTH = 104.dp

private val SELF_HEIGHT = 148.dp

/**
 * Top inset that pushes the peer's avatar column down from the top of the stage.
 */
private val FACE_TOP = 100.dp

private val STATUS_GAP = AppSpace.s1Half

/** The first tile that does not belong to the local participant. */
fun ConferenceCallState.peer(): CallTileUi? = tiles.firstOrNull { !it.isSelf }

@Composable
fun OneToOneBackdrop(state: ConferenceCallState, modifier: Modifier = Modifier) {
    // Nothing is drawn when there is no peer tile or the peer has no video; in that case the stage
    // draws the avatar view instead.
    val peerVideo = state.peer()?.video ?: return
    VideoRenderer(peerVideo, modifier.fillMaxSize(), false)
}

@Composable
fun OneToOneStage(state: ConferenceCallState, modifier: Modifier = Modifier) {
    val peer = state.peer()
    Box(
        modifier = modifier.testTag("conference_call_stage"),
        contentAlignment = Alignment.TopStart,
    ) {
        // There is no branch for a peer with video, because OneToOneBackdrop draws that video; the
        // stage then adds only the self preview over it.
        when {
            peer == null -> CallConnecting(Modifier.align(Alignment.Center))
            // The status shows the connecting label while connecting is true or the timer is
            // stopped. For example, connecting=false with timerRunning=false still gives that
            // label; only a connected call with a running timer shows elapsedText.
            peer.video == null ->
                PeerFace(
                    peer = peer,
                    elapsed =
                        if (state.connecting || !state.timerRunning) {
                            stringResource(Res.string.call_peer_connecting)
                        } else {
                            state.elapsedText
                        },
                )
        }
        // The preview is skipped both when there is no self tile and when its video is null.
        state.tiles.firstOrNull { it.isSelf }?.takeIf { it.video != null }?.let { self ->
            CallTile(
                tile = self,
                size = CallTileSize.GRID,
                modifier =
                    Modifier.align(Alignment.TopEnd)
                        .padding(top = AppSpace.s2, end = AppSpace.s2)
                        .size(width = SELF_WIDTH, height = SELF_HEIGHT),
            )
        }
    }
}

@Composable
private fun PeerFace(peer: CallTileUi, elapsed: String) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(start = AppSpace.s2, top = FACE_TOP, end = AppSpace.s2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AppCallAvatar(
            name = peer.name,
            speaking = peer.isSpeaking,
            contactId = peer.clientId,
            pictureHash = peer.avatarHash,
        )
        Text(
            text = peer.name,
            modifier = Modifier.padding(top = AppSpace.s8),
            color = AppTheme.callColors.text,
            style = AppTheme.typography.display,
            textAlign = TextAlign.Center,
        )
        // While the peer speaks, the speaking label follows the elapsed text after a middle dot,
        // so "02:15" becomes "02:15 · " plus that label; otherwise the elapsed text stands alone.
        val status =
            if (peer.isSpeaking) {
                "$elapsed · " + stringResource(Res.string.call_speaking)
            } else {
                elapsed
            }
        Text(
            text = status,
            modifier = Modifier.padding(top = STATUS_GAP),
            color = AppTheme.callColors.textSecondary,
            style = AppTheme.typography.bodyLg,
            textAlign = TextAlign.Center,
        )
    }
}
