/*
 * Shows a sheet of audio routes, with an optional mute toggle and divider above them and a fixed
 * Bluetooth note below. The caller owns all state: it passes in the routes, the selected id and
 * the mute state, and gets choices back through onPick, onToggle and onClose. Row clicks call the
 * commit function that AppSheet hands to its content, which wraps the chosen action.
 */
package ru.ralrenix.core.ui.widget.audio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.info
import ru.ralrenix.core.ui.resources.volume2
import ru.ralrenix.core.ui.widget.sheet.AppSheet
import ru.ralrenix.core.ui.widget.sheet.AppSheetRow
import ralrenix.core.ui.widget.generated.resources.Res
import ralrenix.core.ui.widget.generated.resources.audio_sheet_bluetooth_hint
import ralrenix.core.ui.widget.generated.resources.audio_sheet_title

private val DIVIDER_THICKNESS = 1.dp
/**
 * Pushes the top-aligned note icon down so it sits closer to the caption's first line.
 */
private val NOTE_ICON_NUDGE = 2.dp

/**
 * Sheet of selectable audio routes. When [muteOption] is set, a mute row followed by a divider
 * is shown above the route rows; a Bluetooth hint line closes the sheet.
 */
@Composable
fun AppAudioRouteSheet(
    routes: List<AppAudioRouteItem>,
    selectedId: String?,
    onPick: (String) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
    muteOption: AppAudioMuteOption? = null,
) {
    // Any non-null title is used, even an empty one; only null falls back to the localized
    // default.
    val resolvedTitle = title ?: stringResource(Res.string.audio_sheet_title)
    // commit comes from AppSheet, and each row's action is passed to it instead of being run
    // directly.
    AppSheet(onDismissRequest = onClose, modifier = modifier, title = resolvedTitle) { commit ->
        muteOption?.let { mute ->
            AppSheetRow(
                label = mute.label,
                onClick = { commit { mute.onToggle() } },
                modifier = mute.testTag?.let { Modifier.testTag(it) } ?: Modifier,
                icon = AppCoreIcons.volume2,
                hint = mute.hint,
                selected = mute.muted,
            )
            // Drawn only when a mute option exists, so the route list has no leading divider
            // otherwise.
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = AppSpace.s4, vertical = AppSpace.s1),
                thickness = DIVIDER_THICKNESS,
                color = AppTheme.colors.borderDefault,
            )
        }
        // Rows follow list order. A row is selected when its id equals selectedId, so null selects
        // none and duplicate ids would select every match.
        routes.forEach { route ->
            AppSheetRow(
                label = route.title,
                hint = route.subtitle,
                icon = route.icon,
                selected = route.id == selectedId,
                onClick = { commit { onPick(route.id) } },
            )
        }
        // The note row is shown every time, even when routes is empty.
        Row(
            modifier = Modifier.padding(start = AppSpace.s4, end = AppSpace.s4, top = AppSpace.s3),
            horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
            verticalAlignment = Alignment.Top,
        ) {
            // No content description is given, because the text beside the icon carries the
            // meaning.
            Icon(
                AppCoreIcons.info,
                contentDescription = null,
                modifier = Modifier
                    .padding(top = NOTE_ICON_NUDGE)
                    .size(AppSize.iconSm),
                tint = AppTheme.colors.iconSecondary,
            )
            // The note text comes from resources and cannot be changed by a parameter.
            Text(
                text = stringResource(Res.string.audio_sheet_bluetooth_hint),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.caption,
            )
        }
    }
}
