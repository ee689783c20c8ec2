/*
 * Renders one group entry of the contact picker as a list row. It maps a ContactPickerRow.Group to
 * a title, a people-count subtitle, a checkbox, a group avatar and a chevron that shows whether
 * the group is expanded. The row keeps no state of its own: expansion and selection arrive on the
 * row object, and user actions go back to the caller only through onToggle and onCheck. A preview
 * renders an expanded, fully selected top-level group.
 */
package ru.ralrenix.feature.contacts.impl.presentation.picker.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.testTag
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.building2
import ru.ralrenix.core.ui.resources.chevronDown
import ru.ralrenix.core.ui.widget.avatar.AppAvatar
import ru.ralrenix.core.ui.widget.list.AppListRow
import ru.ralrenix.core.ui.widget.list.AppListRowIcon
import ru.ralrenix.core.ui.widget.selection.AppCheckbox
import ru.ralrenix.feature.contacts.impl.presentation.ContactsTestTags
import ru.ralrenix.feature.contacts.impl.presentation.picker.ContactPickerRow
import ru.ralrenix.feature.contacts.impl.presentation.picker.PickerSelection
import ru.ralrenix.feature.contacts.impl.presentation.picker.toCheckState
import ru.ralrenix.feature.contacts.impl.presentation.widget.LEVEL_INDENT
import ru.ralrenix.feature.contacts.impl.presentation.widget.peopleCount
import ralrenix.feature.contacts.impl.generated.resources.Res
import ralrenix.feature.contacts.impl.generated.resources.contacts_everyone
import ralrenix.feature.contacts.impl.generated.resources.contacts_no_group

/**
 * Chevron rotation in degrees for a collapsed group. With -90 the downward chevron turns a quarter
 * turn counter-clockwise and points right; an expanded group uses 0, so it points down.
 */
private const val COLLAPSED_TURN = -90f

/**
 * Строка группы в picker'е: в `leading` — checkbox и [AppAvatar] группы, в `trailing` —
 * шеврон раскрытия ([AppListRowIcon] AppCoreIcons.chevronDown), повёрнутый на -90° в свёрнутом
 * состоянии. Тап по строке вызывает [onToggle], по checkbox — [onCheck].
 */
@Composable
internal fun PickerGroupRow(
    row: ContactPickerRow.Group,
    onToggle: () -> Unit,
    onCheck: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A non-null row.name is always used as is. Only a null name falls back to a localized label:
    // the "everyone" string when isEveryone is true, otherwise the "no group" string. The resolved
    // name feeds both the title and the avatar.
    val name = row.name ?: stringResource(
        if (row.isEveryone) Res.string.contacts_everyone else Res.string.contacts_no_group,
    )
    // Глубина вложенности передаётся отступом слева: level × LEVEL_INDENT.
    AppListRow(
        title = name,
        modifier = modifier
            .padding(start = LEVEL_INDENT * row.level)
            .testTag(ContactsTestTags.groupTag(row.id)),
        subtitle = peopleCount(row.count),
        titleStyle = AppTheme.typography.titleSm,
        leading = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(AppSpace.s3),
            ) {
                // The checkbox has its own click handler, so checking a group and expanding it are
                // separate actions. Its visual state is derived from row.selection through
                // toCheckState.
                AppCheckbox(
                    state = row.selection.toCheckState(),
                    onClick = onCheck,
                )
                AppAvatar(
                    name = name,
                    icon = AppCoreIcons.building2,
                )
            }
        },
        trailing = {
            AppListRowIcon(
                icon = AppCoreIcons.chevronDown,
                modifier = Modifier.rotate(if (row.isExpanded) 0f else COLLAPSED_TURN),
            )
        },
        onClick = onToggle,
    )
}

@AppPreview
@Composable
private fun PickerGroupRowPreview() {
    // The preview is wrapped in AppTheme because the row reads AppTheme.typography for its title
    // style.
    AppTheme {
        // Preview passes a non-null name, so no fallback label is resolved.
        PickerGroupRow(
            row = ContactPickerRow.Group(
                id = 1L,
                name = "Работа",
                count = 5,
                selection = PickerSelection.All,
                isExpanded = true,
                isEveryone = false,
                level = 0,
            ),
            onToggle = {},
            onCheck = {},
        )
    }
}
