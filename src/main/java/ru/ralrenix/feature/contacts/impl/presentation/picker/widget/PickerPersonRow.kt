package ru.ralrenix.feature.contacts.impl.presentation.picker.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.widget.avatar.AppAvatar
import ru.ralrenix.core.ui.widget.avatar.AppPresence
import ru.ralrenix.core.ui.widget.list.AppListRow
import ru.ralrenix.core.ui.widget.selection.AppCheckState
import ru.ralrenix.core.ui.widget.selection.AppCheckbox
import ru.ralrenix.feature.contacts.impl.presentation.ContactsTestTags
import ru.ralrenix.feature.contacts.impl.presentation.picker.ContactPickerRow
import ru.ralrenix.feature.contacts.impl.presentation.widget.LEVEL_INDENT

import ralrenix.feature.contacts.impl.generated.resources.Res
import ralrenix.feature.contacts.impl.generated.resources.contacts_you

/**
 * Picker row for a person: name as title, "You" as secondary text for
 * the current user, and a checkbox plus avatar in the trailing slot.
 * The row is indented by its nesting level.
 */
@Composable
fun PickerPersonRow(
    row: ContactPickerRow.Person,
    onCheck: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Indent is level times LEVEL_INDENT, so a level-2 row starts two indents in, while level 0
    // has none. The test tag comes from row.id, so tests can find each person's row.
    AppListRow(
        title = row.name,
        modifier = modifier
            .padding(start = LEVEL_INDENT * row.level)
            .heightIn(min = AppSize.rowMd)
            .testTag(ContactsTestTags.personTag(row.id)),
        titleColor = if (row.isExcluded) AppTheme.colors.textSecondary else AppTheme.colors.textPrimary,
        subtitle = if (row.isSelf) stringResource(Res.string.contacts_you) else null,
        // Excluded rows are rendered but not tappable — the checkbox stays
        // disabled and row-tap is a no-op, so the whole row visually signals
        // "can't select".
        onClick = if (row.isExcluded) null else onCheck,
        trailing = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(AppSpace.s3),
            ) {
                // No change callback is passed here, so the checkbox only mirrors row.isSelected
                // and a tap reaches onCheck through the row's onClick.
                AppCheckbox(
                    state = if (row.isSelected) AppCheckState.On else AppCheckState.Off,
                    enabled = !row.isExcluded,
                )
                // Presence is null unless online, so offline people show no
                // indicator.
                AppAvatar(
                    name = row.name,
                    presence = if (row.isOnline) AppPresence.Online else null,
                    contactId = row.id,
                    avatarHash = row.avatarHash,
                )
            }
        },
    )
}

@AppPreview
@Composable
private fun PickerPersonRowPreview() {
    // The row reads AppTheme.colors, so the preview must be wrapped in AppTheme.
    AppTheme {
        // An online, unselected, non-excluded person shows the enabled Off checkbox with the
        // online indicator.
        PickerPersonRow(
            row = ContactPickerRow.Person(
                id = 1L,
                groupId = 1L,
                level = 0,
                name = "Pepe",
                isSelected = false,
                isOnline = true,
                isSelf = false,
                isExcluded = false,
                avatarHash = null,
            ),
            onCheck = {},
        )
    }
}
