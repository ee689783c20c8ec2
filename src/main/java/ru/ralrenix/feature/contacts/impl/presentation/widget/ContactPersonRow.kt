/*
 * Draws one person in the contact tree as an AppListRow, shifted right by LEVEL_INDENT per tree
 * level so it lines up under ContactGroupRow entries. The avatar shows a presence dot only when
 * the person is online, and the "you" tag appears only on the row for the current account.
 */
package ru.ralrenix.feature.contacts.impl.presentation.widget

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.widget.avatar.AppAvatar
import ru.ralrenix.core.ui.widget.avatar.AppPresence
import ru.ralrenix.core.ui.widget.list.AppListRow
import ru.ralrenix.feature.contacts.impl.presentation.ContactsTestTags
import ru.ralrenix.feature.contacts.impl.presentation.tree.ContactTreeRow

import ralrenix.feature.contacts.impl.generated.resources.Res
import ralrenix.feature.contacts.impl.generated.resources.contacts_you

/**
 * A contact-tree person row: avatar (with the online presence dot from `AppAvatar`/`AppPresence`), short name,
 * position as supporting text, and a trailing tag on the current account's own row. Indents by the same
 * [LEVEL_INDENT] as [ContactGroupRow] via [ContactTreeRow.Person.level].
 */
@Composable
fun ContactPersonRow(
    row: ContactTreeRow.Person,
    onClick: (Long) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Start padding is LEVEL_INDENT times level, so level 2 gives 32 dp. heightIn sets only a
    // minimum of AppSize.rowMd, so the row can grow but not shrink below it. The click lambda is
    // remembered with row and onClick as keys and passes only row.id to the caller.
    AppListRow(
        title = row.shortName,
        modifier = modifier
            .padding(start = LEVEL_INDENT * row.level)
            .heightIn(min = AppSize.rowMd)
            .testTag(ContactsTestTags.personTag(row.id)),
        subtitle = row.position,
        tag = if (row.isSelf) stringResource(Res.string.contacts_you) else null,
        leading = {
            AppAvatar(
                name = row.fullName,
                contactId = row.id,
                avatarHash = row.avatarHash,
                presence = if (row.isOnline) AppPresence.Online else null,
            )
        },
        onClick = remember(row, onClick) { { onClick(row.id) } },
    )
}

/**
 * Preview entry point for the person row, shown inside AppTheme.
 */
@AppPreview
@Composable
private fun ContactPersonRowPreview() {
    AppTheme {
    }
}
