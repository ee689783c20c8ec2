package ru.ralrenix.feature.recordings.impl.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.video
import ru.ralrenix.feature.recordings.impl.domain.model.Recording
import ru.ralrenix.feature.recordings.impl.presentation.RecordingsTestTags
import ru.ralrenix.feature.recordings.impl.presentation.format.formatRecordingLength
import ru.ralrenix.feature.recordings.impl.presentation.format.formatRecordingSize
import ru.ralrenix.feature.recordings.impl.presentation.format.formatRecordingStart
import ralrenix.feature.recordings.impl.generated.resources.Res
import ralrenix.feature.recordings.impl.generated.resources.recordings_size_kilobytes
import ralrenix.feature.recordings.impl.generated.resources.recordings_size_megabytes
import ralrenix.feature.recordings.impl.generated.resources.recordings_status_failed

/**
 * Lightweight recording row: a video-icon thumbnail, the room tag, and a
 * one-line "date · length · size" subtitle: the date and size parts are
 * omitted when absent, an unplayable recording shows the failed status line in its
 * place, and the whole row tap-opens the player only when a playable file exists.
 */
@Composable
fun RecordingRow(
    recording: Recording,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AppTheme.colors
    // This single null check drives four things together: whether the row is clickable, the
    // thumbnail tint, the subtitle text and the subtitle color.
    val playable = recording.playable
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = ROW_HEIGHT)
                // Non-playable rows stay visible but are not actionable.
                .clickable(enabled = playable != null, onClick = onClick)
                .testTag(RecordingsTestTags.row(recording.id))
                .padding(horizontal = AppSpace.s4, vertical = AppSpace.s2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s3),
    ) {
        // Video-icon thumbnail: 64×44 accent placard for a playable recording,
        // danger tint for an unplayable one.
        Box(
            modifier =
                Modifier
                    .size(THUMB_WIDTH, THUMB_HEIGHT)
                    .clip(RoundedCornerShape(AppRadius.md))
                    .background(if (playable != null) colors.accentSubtle else colors.bgSubtle),
            contentAlignment = Alignment.Center,
        ) {
            // A null description marks the icon as decorative; the texts beside it carry the row's
            // meaning.
            Icon(
                imageVector = AppCoreIcons.video,
                contentDescription = null,
                modifier = Modifier.size(AppSize.iconMd),
                tint = if (playable != null) colors.iconAccent else colors.textDanger,
            )
        }

        // weight(1f) gives the text column the width left after the thumbnail, so long tags and
        // subtitles ellipsize instead of pushing the row wider.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The room name leads the row; the recording date lives in the subtitle.
            Text(
                text = recording.roomTag,
                style = AppTheme.typography.titleSm,
                color = colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // One-line subtitle: date · length · size, the date and size elided when
            // absent; an unplayable recording shows the failed status line instead.
            val subtitle =
                if (playable == null) stringResource(Res.string.recordings_status_failed) else subtitleOf(recording)
            // The danger color is used only together with the failed status text.
            Text(
                text = subtitle,
                style = AppTheme.typography.bodySm,
                color = if (playable == null) colors.textDanger else colors.textSecondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * The one-line subtitle — "date · length · size": the date and size parts
 * are included only when non-empty. Resolves the size templates through the
 * Compose resource context.
 */
@Composable
private fun subtitleOf(recording: Recording): String {
    val file = recording.playable
    // Both size templates are resolved here, outside the list builder, and handed to
    // formatRecordingSize, which picks between them.
    val megabytes = stringResource(Res.string.recordings_size_megabytes)
    val kilobytes = stringResource(Res.string.recordings_size_kilobytes)
    return buildList {
        // An empty start string is skipped, so the subtitle never begins with a dangling
        // separator.
        val started = formatRecordingStart(recording.startedAtMs)
        if (started.isNotEmpty()) add(started)
        // The length is always added, so the joined subtitle is never empty. With an empty date
        // and an empty size it is just the length, with no " · " at all.
        add(formatRecordingLength(recording.durationMs))
        // The size comes only from the playable file. A recording without one gets date and length
        // only.
        if (file != null) {
            val formattedSize = formatRecordingSize(file.sizeBytes, megabytes, kilobytes)
            // An empty size is skipped for the same reason. With all three parts present the
            // result is "date · length · size".
            if (formattedSize.isNotEmpty()) add(formattedSize)
        }
    }.joinToString(" · ")
}

/** 64×44 thumbnail/placard. */
private val THUMB_WIDTH = 64.dp
private val THUMB_HEIGHT = 44.dp

/** Minimum row height. */
private val ROW_HEIGHT = 72.dp
