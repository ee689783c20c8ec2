/*
 * Renders the audio-only call stage from an arrangement's flat tile list, either as a scrolling
 * grid of participant cells or, when the list is empty, as one centred line of text. The stage
 * splits the tiles into rows and hands each tile to a private cell composable. Each cell draws the
 * avatar, an optional muted icon and the name, and exposes speaking state to accessibility
 * services.
 */
package ru.ralrenix.feature.conference.call.impl.presentation.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.MicOff
import ru.ralrenix.core.ui.widget.avatar.AppAvatarSize
import ru.ralrenix.core.ui.widget.call.AppCallAvatar
import ru.ralrenix.feature.conference.call.impl.presentation.CallTileUi
import ru.ralrenix.feature.conference.call.impl.presentation.layout.CallLayoutArrangement
import ru.ralrenix.feature.conference.call.impl.presentation.stripName
import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_a11y_muted
import ralrenix.feature.conference.call.impl.generated.resources.call_audio_only_alone
import ralrenix.feature.conference.call.impl.generated.resources.call_speaking

/**
 * Audio-only arrangement — a name-forward roster. A [LazyColumn] of rows of
 * up to [COLUMNS] cells, vertically scrollable with edge padding. When the
 * arrangement has no rows, no roster is drawn and a single centred statement
 * is shown instead.
 *
 * Each cell: a large [AppCallAvatar] showing the speaking state, a muted glyph,
 * and a 1-line ellipsized name. The cell carries a "Speaking" state description
 * while the participant speaks.
 */
private const val COLUMNS = 3
@Composable
fun AudioOnlyStage(
    arrangement: CallLayoutArrangement.AudioOnly,
    modifier: Modifier = Modifier,
) {
    // Both branches use the same tagged modifier, so tests find the stage by one tag whether the
    // grid or the empty-state text is showing.
    val tagged = modifier.testTag("conference_call_stage_audio_only")

    if (arrangement.rows.isEmpty()) {
        // No roster — a single centred statement.
        Box(
            modifier = tagged,
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(Res.string.call_audio_only_alone),
                color = AppTheme.callColors.textSecondary,
                style = AppTheme.typography.bodyMd,
            )
        }
        // Returning early keeps the grid code below from running on an empty list.
        return
    }

    // The tiles are grouped into row lists of at most COLUMNS. For example, 7 tiles give groups of
    // 3, 3 and 1. Chunking never produces an empty group, so first() in the key below always has a
    // tile to read.
    val rows = arrangement.rows.chunked(COLUMNS)
    LazyColumn(
        modifier = tagged,
        contentPadding = PaddingValues(vertical = AppSpace.s6),
        verticalArrangement = Arrangement.spacedBy(AppSpace.s6),
    ) {
        // Each row's key is the clientId of its first tile, so a row keeps its lazy item state
        // while that participant stays first in the row. When an earlier tile is removed, later
        // tiles move into different rows and those rows get new keys.
        items(rows.size, key = { rows[it].first().clientId }) { index ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(AppSpace.s5, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.Top,
            ) {
                // Every cell has weight 1, so the cells split the row width equally. A short last
                // row, such as a single tile, therefore stretches to fill the whole width.
                rows[index].forEach { tile ->
                    Box(modifier = Modifier.weight(1f)) {
                        AudioCell(tile = tile)
                    }
                }
            }
        }
    }
}

@Composable
private fun AudioCell(tile: CallTileUi) {
    val call = AppTheme.callColors
    // The label is resolved here, in composable scope, because stringResource cannot be called
    // inside the non-composable semantics block below.
    val speakingLabel = stringResource(Res.string.call_speaking)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .semantics {
                // The state description is set only while the participant is speaking. A silent
                // cell has no state description at all, not an empty one.
                if (tile.isSpeaking) stateDescription = speakingLabel
            },
        verticalArrangement = Arrangement.spacedBy(AppSpace.s3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AppCallAvatar(
            speaking = tile.isSpeaking,
            name = tile.name,
            contactId = tile.clientId,
            pictureHash = tile.avatarHash,
            size = AppAvatarSize.Xl,
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(AppSpace.s1),
        ) {
            // The muted icon appears only when the microphone is off, so the name stays centred on
            // its own when the participant is unmuted.
            if (!tile.micOn) {
                Icon(
                    imageVector = AppCoreIcons.MicOff,
                    contentDescription = stringResource(Res.string.call_a11y_muted),
                    modifier = Modifier.size(AppSize.iconXs),
                    tint = call.textSecondary,
                )
            }
            // The name is kept to one line and cut with an ellipsis, so all cells in a row keep
            // the same height regardless of name length.
            Text(
                text = tile.stripName(),
                color = call.text,
                style = AppTheme.typography.labelMd,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
