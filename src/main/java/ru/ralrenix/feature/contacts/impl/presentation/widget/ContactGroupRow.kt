package ru.ralrenix.feature.contacts.impl.presentation.widget

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.BookUser
import ru.ralrenix.core.ui.resources.Building2
import ru.ralrenix.core.ui.resources.ChevronDown
import ru.ralrenix.core.ui.resources.Users
import ru.ralrenix.core.ui.widget.avatar.AppAvatar
import ru.ralrenix.core.ui.widget.list.AppListRow
import ru.ralrenix.core.ui.widget.list.AppListRowIcon
import ru.ralrenix.feature.contacts.impl.presentation.ContactsTestTags
import ru.ralrenix.feature.contacts.impl.presentation.tree.ContactTreeRow
import ru.ralrenix.feature.contacts.impl.presentation.tree.GroupKind

import ralrenix.feature.contacts.impl.generated.resources.Res
import ralrenix.feature.contacts.impl.generated.resources.contacts_no_group
import ralrenix.feature.contacts.impl.generated.resources.contacts_people_few
import ralrenix.feature.contacts.impl.generated.resources.contacts_people_many
import ralrenix.feature.contacts.impl.generated.resources.contacts_people_one
import ralrenix.feature.contacts.impl.generated.resources.contacts_people_online

/**
 * A contact-tree group row: a leading icon for the group kind, the group name, the people/online counts as
 * supporting text, and a chevron that turns to show whether the group is expanded. Indents by [LEVEL_INDENT] per
 * [row.level][ContactTreeRow.Group.level] so nested subgroups visually inset under their parent.
 */
@Composable
fun ContactGroupRow(
    row: ContactTreeRow.Group,
    onClick: (ContactTreeRow.Group) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A null name falls back to the "no group" label. The avatar uses the same text, so its
    // initials match the title.
    val name = row.name ?: stringResource(Res.string.contacts_no_group)
    // The online figure appears only when it is above zero. A null or zero online count leaves
    // just the people count, for example "5 people" rather than "5 people, 0 online".
    AppListRow(
        title = name,
        modifier = modifier
            .padding(start = LEVEL_INDENT * row.level)
            .testTag(ContactsTestTags.groupTag(row.id)),
        subtitle = row.online?.takeIf { it > 0 }?.let { online ->
            stringResource(Res.string.contacts_people_online, peopleCount(row.count), online)
        } ?: peopleCount(row.count),
        leading = {
            val icon = when (row.kind) {
                // This `when` has no else branch, so it must cover every GroupKind. A new kind
                // needs an icon here before it compiles.
                GroupKind.Department -> AppCoreIcons.Building2
                GroupKind.Personal -> AppCoreIcons.BookUser
                GroupKind.NoGroup -> AppCoreIcons.Users
            }
            AppAvatar(name = name, icon = icon)
        },
        trailing = {
            AppListRowIcon(
                icon = AppCoreIcons.ChevronDown,
                modifier = Modifier.rotate(if (row.isExpanded) 0f else COLLAPSED_TURN),
            )
        },
        onClick = remember(row, onClick) { { onClick(row) } },
        titleStyle = AppTheme.typography.titleSm,
    )
}

/** People count text, with the one/few/many form chosen by Russian plural rules. */
@Composable
fun peopleCount(count: Int): String {
    // Kotlin's % keeps the sign, so a negative count gives a negative remainder that matches no
    // range and takes the many form.
    val mod100 = count % HUNDRED
    val mod10 = count % TEN
    val resource = when {
        // Teens must be checked before the last digit: 11 ends in 1 and 12–14 end in 2–4, yet all
        // take the many form. Examples: 1 and 21 give one, 22 gives few, 11, 112 and 25 give many.
        mod100 in TEENS -> Res.string.contacts_people_many
        mod10 == 1 -> Res.string.contacts_people_one
        mod10 in FEW -> Res.string.contacts_people_few
        else -> Res.string.contacts_people_many
    }
    // The count is passed as the format argument, so the chosen form still shows the number.
    return stringResource(resource, count)
}

/** Per-`level` indent for nested group nesting. Shared with the person row so people sit under their folder. */
val LEVEL_INDENT = 16.dp

/**
 * The chevron points down when expanded and is turned a quarter turn from that pose when
 * collapsed.
 */
private const val COLLAPSED_TURN = -90f
private const val HUNDRED = 100
private const val TEN = 10
private val TEENS = 11..14
private val FEW = 2..4

@AppPreview
@Composable
private fun ContactGroupRowPreview() {
    AppTheme {
    }
}
