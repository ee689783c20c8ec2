/*
 * Renders a call's participant list in a sheet with a search field, an optional invite row and one
 * row per tile. The caller owns the search text and the tile list: typing is only reported through
 * onQueryChanged, and the sheet shows whatever tiles it is handed. ParticipantsSheet lays out the
 * sheet and delegates each tile to ParticipantRow, which turns the tile's flags into a tag, a
 * subtitle and a microphone icon.
 */
package ru.ralrenix.feature.conference.call.impl.presentation.widget

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.mic
import ru.ralrenix.core.ui.resources.micOff
import ru.ralrenix.core.ui.resources.search
import ru.ralrenix.core.ui.widget.avatar.AppAvatar
import ru.ralrenix.core.ui.widget.feedback.AppEmptyState
import ru.ralrenix.core.ui.widget.field.AppTextField
import ru.ralrenix.core.ui.widget.list.AppListRow
import ru.ralrenix.core.ui.widget.sheet.AppSheet
import ru.ralrenix.feature.conference.call.impl.presentation.CallTileUi

import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_a11y_mic_on
import ralrenix.feature.conference.call.impl.generated.resources.call_a11y_muted
import ralrenix.feature.conference.call.impl.generated.resources.call_more_invite
import ralrenix.feature.conference.call.impl.generated.resources.call_participants_empty
import ralrenix.feature.conference.call.impl.generated.resources.call_participants_search
import ralrenix.feature.conference.call.impl.generated.resources.call_participants_title
import ralrenix.feature.conference.call.impl.generated.resources.call_self
import ralrenix.feature.conference.call.impl.generated.resources.call_speaking

/**
 * Шит со списком участников звонка + поиск. Пункт «Пригласить»
 * — только если [onInvite] задан.
 * Клик по участнику передаёт его clientId в [onParticipantClick].
 */
@Composable
fun ParticipantsSheet(
    tiles: List<CallTileUi>,
    total: Int,
    query: String,
    onQueryChanged: (String) -> Unit,
    onParticipantClick: (Long) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    onInvite: (() -> Unit)? = null,
) {
    // The title appends total after a " · " separator and never counts tiles, so a caller can
    // pass, say, total 12 with 3 filtered tiles and the header still reads the full count.
    // imePadding keeps the sheet above the on-screen keyboard while the search field has focus.
    AppSheet(
        onDismissRequest = onClose,
        modifier = modifier
            .imePadding()
            .testTag("conference_call_participants_sheet"),
        title = stringResource(Res.string.call_participants_title) + " · $total",
        scrollContent = false,
    ) { close ->
        AppTextField(
            value = query,
            onValueChange = onQueryChanged,
            modifier = Modifier
                .padding(horizontal = AppSpace.s4, vertical = AppSpace.s2),
            leadingIcon = AppCoreIcons.search,
            placeholder = stringResource(Res.string.call_participants_search),
            maxLines = 1,
            fieldModifier = Modifier.testTag("conference_call_participants_search"),
        )
        // A null onInvite hides the row completely.
        if (onInvite != null) {
            // The click hands onInvite to the sheet's close function rather than calling it
            // directly.
            AppListRow(
                title = stringResource(Res.string.call_more_invite),
                modifier = Modifier.testTag("conference_call_participants_invite"),
                leading = {},
                titleColor = AppTheme.colors.textAccent,
                onClick = { close(onInvite) },
            )
        }
        // The same empty message appears whether the call has nobody or the current query matches
        // nobody, because only the tile list passed in is checked.
        if (tiles.isEmpty()) {
            AppEmptyState(title = stringResource(Res.string.call_participants_empty))
        } else {
            // weight with fill = false lets the list grow up to the space left under the search
            // field and invite row, and stay shorter when it has few rows.
            LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f, fill = false)) {
                // Keys are clientId, so each tile's clientId must be unique: a duplicate key makes
                // LazyColumn throw. The same id is passed to onParticipantClick and used as the
                // avatar's contactId.
                items(tiles, key = { it.clientId }) { tile ->
                    ParticipantRow(tile, onClick = { onParticipantClick(tile.clientId) })
                }
            }
        }
    }
}

/**
 * Shows one participant, using the tile's name for both the row title and the avatar.
 */
@Composable
private fun ParticipantRow(tile: CallTileUi, onClick: () -> Unit) {
    // Read once here and captured by both the leading and trailing lambdas.
    val colors = AppTheme.colors
    // The "self" tag and the "speaking" subtitle are set only when their flags are true and are
    // passed as null otherwise. The icon and its content description are both chosen from micOn,
    // so accessibility services announce the same microphone state the icon shows.
    AppListRow(
        title = tile.name,
        modifier = Modifier.testTag("conference_call_participant_row"),
        tag = if (tile.isSelf) stringResource(Res.string.call_self) else null,
        subtitle = if (tile.isSpeaking) stringResource(Res.string.call_speaking) else null,
        leading = {
            AppAvatar(
                name = tile.name,
                contactId = tile.clientId,
                avatarHash = tile.avatarHash,
                containerColor = colors.bgSurfaceRaised,
            )
        },
        trailing = {
            Icon(
                imageVector = if (tile.micOn) AppCoreIcons.mic else AppCoreIcons.micOff,
                contentDescription = stringResource(
                    if (tile.micOn) Res.string.call_a11y_mic_on else Res.string.call_a11y_muted,
                ),
                modifier = Modifier.size(AppSize.iconMd),
                tint = colors.iconSecondary,
            )
        },
        onClick = onClick,
    )
}
