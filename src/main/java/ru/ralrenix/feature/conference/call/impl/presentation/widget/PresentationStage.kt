/*
 * Draws the presentation layout of a call. A screen-share video sits in a rounded 16:9 box with a
 * caption naming the presenter, and an optional strip of participant tiles runs along the bottom.
 * All content comes from a CallLayoutArrangement.Presentation. rememberFramesArrived polls the
 * share source so that a pending card covers the video until a first frame has been counted. The
 * overflow tile forwards clicks to onOpenRoster.
 */
package ru.ralrenix.feature.conference.call.impl.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.delay

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.monitorUp
import ru.ralrenix.feature.conference.call.impl.presentation.layout.CallLayoutArrangement
import ru.ralrenix.media.video.api.CountedVideoSource
import ru.ralrenix.media.video.api.VideoSource
import ru.ralrenix.media.video.render.VideoRenderer
import ru.ralrenix.media.video.render.VideoScaleType

import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_presentation_sharing

@Composable
internal fun PresentationStage(
    arrangement: CallLayoutArrangement.Presentation,
    onOpenRoster: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.testTag("conference_call_stage_presentation"),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // This spacer and the one below have equal weight, so they split the leftover height
        // evenly. That keeps the share box and caption centred in the space above the strip.
        Spacer(Modifier.weight(1f))

        Box(
            Modifier
                .fillMaxWidth()
                .aspectRatio(SCREEN_RATIO)
                .clip(RoundedCornerShape(AppRadius.xl))
                .background(Color(CONTENT_BACKGROUND))
                .testTag("conference_call_presentation_content"),
        ) {
            VideoRenderer(
                source = arrangement.share.source,
                modifier = Modifier.fillMaxSize(),
                scaleType = VideoScaleType.FIT,
            )

            // Show the pending card until the source has delivered its first frame.
            val framesArrived = rememberFramesArrived(arrangement.share.source)

            // Box stacks later children on top, so the card, composed after the renderer, covers
            // the video until frames arrive.
            if (!framesArrived) {
                PresentationPending(presenterName = arrangement.share.presenterName)
            }
        }

        Row(
            Modifier.padding(horizontal = AppSpace.s2, vertical = AppSpace.s1),
            horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = AppCoreIcons.monitorUp,
                contentDescription = null,
                modifier = Modifier.size(AppSize.iconSm),
                tint = AppTheme.callColors.textSecondary,
            )

            Text(
                text = stringResource(Res.string.call_presentation_sharing, arrangement.share.presenterName),
                color = AppTheme.callColors.textSecondary,
                style = AppTheme.typography.bodySm,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.testTag("conference_call_presentation_caption"),
            )
        }

        Spacer(Modifier.weight(1f))

        // The strip row is dropped entirely when there are no tiles and nothing is hidden, so the
        // stage gets the whole column height.
        if (arrangement.strip.isNotEmpty() || arrangement.hidden > 0) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(CALL_STRIP_HEIGHT)
                    .testTag(
                        "conference_call_presentation_strip",
                    ),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                arrangement.strip.forEach { tile ->
                    CallTile(
                        tile = tile,
                        size = CallTileSize.STRIP,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxSize(),
                    )
                }

                // The overflow tile takes one slot of the same weight as a participant tile, which
                // is why the padding count below subtracts 1 when it is present.
                if (arrangement.hidden > 0) {
                    OverflowTile(
                        hidden = arrangement.hidden,
                        onClick = onOpenRoster,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxSize(),
                    )
                }

                // Pad the strip with empty slots so tiles keep a fixed width.
                repeat(
                    CallLayoutArrangement.STRIP_SLOTS - arrangement.strip.size - if (arrangement.hidden > 0) 1 else 0,
                ) {
                    // Example: two tiles plus an overflow tile fill three slots, leaving
                    // STRIP_SLOTS − 3 empty weighted boxes. A zero or negative count makes repeat
                    // run no times.
                    Box(Modifier.weight(1f))
                }
            }
        }
    }
}

@Composable
private fun rememberFramesArrived(source: VideoSource): Boolean {
    // Sources that do not count frames are treated as already live, so no pending card is ever
    // shown for them.
    val counted = source as? CountedVideoSource ?: return true

    // The initial value reads the counter at once, so a source that already has frames never
    // flashes the card. Keying on counted restarts the producer with a fresh value whenever the
    // source object changes.
    val arrived by produceState(initialValue = counted.deliveredFrames > 0L, key1 = counted) {
        // The loop polls until the counter turns positive and then lets the coroutine finish. For
        // a given source the result never goes back to false. Compose cancels the loop if the
        // stage leaves composition first.
        while (!value) {
            delay(FRAME_POLL_MILLIS)

            value = counted.deliveredFrames > 0L
        }
    }

    return arrived
}

/**
 * aspectRatio takes width over height, so a 360 dp wide box is 202.5 dp tall.
 */
private const val SCREEN_RATIO = 16f / 9f

/**
 * Packed colour value passed to Color(). It fills the clipped content box behind the video and the
 * pending card.
 */
private const val CONTENT_BACKGROUND = 0xFF05080CL

/**
 * With this interval, the pending card can stay up to about 150 ms after the first frame is
 * delivered.
 */
private const val FRAME_POLL_MILLIS = 150L
