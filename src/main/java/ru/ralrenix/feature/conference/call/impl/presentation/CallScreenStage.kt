/*
 * Renders the main area of the conference call screen from a ConferenceCallState, sending user
 * actions out only as ConferenceCallIntent values through onIntent. Stage picks one of three paths
 * in a fixed order: a centered status slot while there is a failure or no tiles, the
 * lone-participant card when the state says the user is alone, and otherwise the layout that
 * CallLayoutArrangement.of computes, dispatched by its subtype. StageSlot serves both the status
 * path and the speaker stage's main tile. ConnectionFailed is the body StageSlot shows for a
 * failure.
 */
package ru.ralrenix.feature.conference.call.impl.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.circleAlert
import ru.ralrenix.feature.conference.call.impl.presentation.layout.CallLayoutArrangement
import ru.ralrenix.feature.conference.call.impl.presentation.layout.debugGalleryPageSize
import ru.ralrenix.feature.conference.call.impl.presentation.widget.AloneStage
import ru.ralrenix.feature.conference.call.impl.presentation.widget.AudioOnlyStage
import ru.ralrenix.feature.conference.call.impl.presentation.widget.CallConnecting
import ru.ralrenix.feature.conference.call.impl.presentation.widget.CallTile
import ru.ralrenix.feature.conference.call.impl.presentation.widget.CallTileSize
import ru.ralrenix.feature.conference.call.impl.presentation.widget.GalleryStage
import ru.ralrenix.feature.conference.call.impl.presentation.widget.PresentationStage
import ru.ralrenix.feature.conference.call.impl.presentation.widget.SpeakerStage
import ru.ralrenix.media.rtc.api.ConferenceFailure

import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_room_empty

/**
 * The call screen's main stage: the full-screen connection status (connecting / failed) while nobody is on
 * screen, the live tile arrangement (speaker, gallery, audio-only or presentation — it branches here on the
 * arrangement the state implies), or the lone-participant card that invites someone to join.
 *
 * Only intents cross out; [onAloneCardHeight] receives the height reported by the lone-participant card.
 */
@Composable
internal fun Stage(
    state: ConferenceCallState,
    onIntent: (ConferenceCallIntent) -> Unit,
    modifier: Modifier = Modifier,
    onAloneCardHeight: (Int) -> Unit = {},
) {
    // The roster callback is remembered with onIntent as its key, so SpeakerStage and
    // PresentationStage get the same lambda instance across recompositions until onIntent changes;
    // the trailing Unit makes the lambda's result type explicit.
    val openRoster = remember(onIntent) { { onIntent(ConferenceCallIntent.OpenParticipants); Unit } }
    // Gallery page capacity: the debug override if set, otherwise 6 tiles.
    val galleryPageSize = remember { debugGalleryPageSize() ?: CallLayoutArrangement.GALLERY_CAPACITY_PHONE }
    // The keys list every state field the arrangement reads. galleryPageSize is not a key because
    // its own remember has no keys, so it stays fixed for as long as this composable stays in the
    // composition. The arrangement is computed even while the status or alone branch is shown.
    val arrangement = remember(
        state.layout, state.tiles, state.focusedClientId, state.share,
    ) {
        CallLayoutArrangement.of(state.layout, state.tiles, state.focusedClientId, state.share, galleryPageSize)
    }
    Box(modifier = modifier.testTag("conference_call_stage")) {
        // Branch order matters. Empty tiles are caught first, so the alone branch's tiles.single()
        // only runs with at least one tile, and it needs exactly one. A failure overrides both the
        // alone card and any arrangement, even while tiles are present.
        when {
            // Full-screen status until anyone is on screen — connecting, or the failure that ended it.
            state.failure != null || state.tiles.isEmpty() -> StageSlot(
                failure = state.failure,
                connecting = state.connecting,
                tile = null,
                onIntent = onIntent,
                modifier = Modifier.fillMaxSize(),
            )
            // Alone → the card around the single tile with the copy-invite-link action; it reports its
            // height via [onAloneCardHeight].
            state.alone -> AloneStage(
                self = state.tiles.single(),
                onCopyLink = remember(onIntent) { { onIntent(ConferenceCallIntent.CopyInviteLink); Unit } },
                modifier = Modifier.fillMaxSize(),
                onCardHeight = onAloneCardHeight,
            )
            // Otherwise the computed arrangement decides which stage is shown.
            else -> when (val arrangement = arrangement) {
                is CallLayoutArrangement.Speaker -> SpeakerStage(
                    arrangement = arrangement,
                    onOpenRoster = openRoster,
                    modifier = Modifier.fillMaxSize(),
                ) { stageModifier -> StageSlot(null, false, arrangement.stage, onIntent, stageModifier) }
                is CallLayoutArrangement.Gallery -> GalleryStage(
                    arrangement = arrangement,
                    modifier = Modifier.fillMaxSize(),
                )
                is CallLayoutArrangement.AudioOnly -> AudioOnlyStage(arrangement, Modifier.fillMaxSize())
                is CallLayoutArrangement.Presentation -> PresentationStage(
                    arrangement = arrangement,
                    onOpenRoster = openRoster,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}

/** One centered slot of the stage — a failure, a tile, "connecting", or "room empty". */
@Composable
private fun StageSlot(
    failure: ConferenceFailure?,
    connecting: Boolean,
    tile: CallTileUi?,
    onIntent: (ConferenceCallIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // StageSlot is reached in two ways: from the status branch with tile = null, or from the
    // speaker stage with failure = null, connecting = false and the arrangement's stage tile.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The checks run in priority order: failure, then tile, then connecting, then the
        // empty-room text. For example, with failure = null, no tiles and connecting = false, the
        // status branch shows the room-empty text. If the speaker arrangement's stage tile is
        // null, the slot also shows that text.
        when {
            failure != null -> ConnectionFailed(failure)
            // The tile fills the whole slot at STAGE size, so the slot's modifier alone decides
            // the tile's bounds.
            tile != null -> CallTile(tile = tile, size = CallTileSize.STAGE, modifier = Modifier.fillMaxSize())
            connecting -> CallConnecting()
            else -> Text(
                text = stringResource(Res.string.call_room_empty),
                color = AppTheme.callColors.textSecondary,
                style = AppTheme.typography.bodyMd,
            )
        }
    }
}

/** The stage's failed-to-connect body — an error mark plus the failure's title and explanation. */
@Composable
private fun ConnectionFailed(failure: ConferenceFailure, modifier: Modifier = Modifier) {
    // The horizontal padding keeps the centered, multi-line failure text away from the screen
    // edges. The test tag lets UI tests tell this error body apart from the stage itself.
    Column(
        modifier = modifier
            .padding(horizontal = AppSpace.s6)
            .testTag("conference_call_error"),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(AppSize.avatarXl)
                .background(AppTheme.colors.dangerSubtle, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // contentDescription is null because the icon only marks the error. The title and
            // explanation below carry the meaning for accessibility services.
            Icon(
                imageVector = AppCoreIcons.circleAlert,
                contentDescription = null,
                modifier = Modifier.size(AppSize.iconXl),
                tint = AppTheme.colors.textDanger,
            )
        }
        // The title sits s4 below the circle, and the explanation is spaced a little tighter at
        // s3. Both texts are center-aligned so they match the centered column.
        Text(
            text = failure.title(),
            modifier = Modifier.padding(top = AppSpace.s4),
            color = AppTheme.callColors.text,
            style = AppTheme.typography.titleMd,
            textAlign = TextAlign.Center,
        )
        // The explanation uses the secondary call text color and the body style. This keeps it
        // visually below the title, which uses the primary color and the title style.
        Text(
            text = failure.explanation(),
            modifier = Modifier.padding(top = AppSpace.s3),
            color = AppTheme.callColors.textSecondary,
            style = AppTheme.typography.bodyMd,
            textAlign = TextAlign.Center,
        )
    }
}
