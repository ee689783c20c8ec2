/*
 * Draws a clickable tile that stands for call participants left out of the visible grid. The tile
 * has a dashed rounded outline and an optional row of overlapping avatars above a count. The
 * caller supplies the hidden count, the click action and the preview entries. The tile does not
 * check whether the preview list matches the hidden count.
 */
package ru.ralrenix.feature.conference.call.impl.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.widget.avatar.AppAvatar
import ru.ralrenix.core.ui.widget.avatar.AppAvatarSize
import ru.ralrenix.feature.conference.call.impl.presentation.CallTileUi
import ru.ralrenix.feature.conference.call.impl.presentation.participantsLabel

import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_overflow_count
import ralrenix.feature.conference.call.impl.generated.resources.call_overflow_more

/** Tile with a dashed outline showing how many participants are hidden. */
@Composable
internal fun OverflowTile(
    hidden: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    preview: List<CallTileUi> = emptyList(),
) {
    val shape = RoundedCornerShape(12.dp)
    // Read during composition and captured as a plain value by the draw lambda below.
    val strokeColor = AppTheme.callColors.textSecondary
    // The accessibility label, kept separate from the visible count text. It is built from
    // participantsLabel(hidden) through the call_overflow_more format.
    val open = stringResource(Res.string.call_overflow_more, participantsLabel(hidden))
    Box(
        modifier = modifier
            .clip(shape)
            .background(AppTheme.callColors.tile)
            .drawBehind {
                // The outline is drawn in pixels, so the dp sizes are converted at the current
                // density.
                val stroke = 1.dp.toPx()
                val dash = DASH_LENGTH.toPx()
                // The rectangle is inset by half the stroke width on each side, so the centered
                // stroke stays inside the clip. At 2x density, the stroke is 2px, topLeft is (1,
                // 1) and the width is the tile width minus 2.
                drawRoundRect(
                    color = strokeColor,
                    topLeft = Offset(stroke / 2, stroke / 2),
                    size = Size(size.width - stroke, size.height - stroke),
                    cornerRadius = CornerRadius(12.dp.toPx()),
                    style = Stroke(
                        width = stroke,
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(dash, dash)),
                    ),
                )
            }
            .clickable(onClick = onClick, role = Role.Button)
            .semantics { contentDescription = open }
            .testTag("conference_call_overflow"),
        contentAlignment = Alignment.Center,
    ) {
        // The avatars and the count are stacked and centered together as one block, both across
        // and down the tile.
        Column(
            verticalArrangement = Arrangement.spacedBy(AppSpace.s1Half),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // When the preview is empty, which is the default, the tile shows only the count text.
            if (preview.isNotEmpty()) Faces(preview)
            Text(
                text = stringResource(Res.string.call_overflow_count, hidden),
                color = AppTheme.callColors.text,
                style = AppTheme.typography.labelMd,
            )
        }
    }
}

/**
 * Lays the preview avatars out in a row, in list order. Each avatar after the first is pulled left
 * by FACE_OVERLAP_DP. A 2dp border in the tile color separates neighbouring avatars visually.
 */
@Composable
private fun Faces(preview: List<CallTileUi>) {
    // Negative spacing makes the avatars overlap.
    Row(horizontalArrangement = Arrangement.spacedBy((-FACE_OVERLAP_DP).dp)) {
        // One extra-small avatar is drawn for each entry, so a long list widens the row.
        preview.forEach { p ->
            AppAvatar(
                name = p.name,
                modifier = Modifier.border(2.dp, AppTheme.callColors.tile, CircleShape),
                size = AppAvatarSize.Xs,
                contactId = p.clientId,
                avatarHash = p.avatarHash,
            )
        }
    }
}

/**
 * The dash and the gap share this length, giving a 6dp on, 6dp off pattern.
 */
private val DASH_LENGTH = 6.dp
/**
 * Stored as a plain Int and negated into dp at the use site.
 */
private const val FACE_OVERLAP_DP = 9
