/*
 * Renders the status notes shown under the private group button from a PrivateGroupUi and a flag
 * saying the link was just copied. The function decides visibility first and then stacks the link
 * caption above the hint banner in a single spaced column. A preview renders it inside AppTheme.
 */
package ru.ralrenix.feature.contacts.impl.presentation.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.widget.feedback.AppBanner
import ru.ralrenix.feature.contacts.impl.presentation.PrivateGroupUi
import ralrenix.feature.contacts.impl.generated.resources.Res
import ralrenix.feature.contacts.impl.generated.resources.contacts_group_exists
import ralrenix.feature.contacts.impl.generated.resources.contacts_group_hint_text
import ralrenix.feature.contacts.impl.generated.resources.contacts_group_hint_title
import ralrenix.feature.contacts.impl.generated.resources.contacts_group_link_copied

/**
 * Notes beneath the private group button: the group link (or a confirmation that it was just copied) when the
 * group exists, and a hint banner when the hint is shown and the group can't be created. Nothing otherwise.
 */
@Composable
internal fun PrivateGroupNotes(group: PrivateGroupUi, justCopied: Boolean, modifier: Modifier = Modifier) {
    // The banner needs both flags: with showsHint true but canCreate also true, hint is false.
    val hint = group.showsHint && !group.canCreate
    // Returning early emits no Column, so the modifier and spacing take up no layout space when
    // there is nothing to show.
    if (!hint && !group.exists) return
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(AppSpace.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        // The same test tag covers both texts, so tests find the caption whether or not the link
        // was just copied; a null groupName becomes an empty format argument.
        if (group.exists) {
            Text(
                text = if (justCopied) stringResource(Res.string.contacts_group_link_copied)
                else stringResource(Res.string.contacts_group_exists, group.groupName.orEmpty()),
                modifier = Modifier.testTag("contacts_group_link"),
                style = AppTheme.typography.caption,
                color = AppTheme.colors.textSecondary,
            )
        }
        // The title and body are joined with ". " into one string because AppBanner takes a single
        // text.
        if (hint) {
            AppBanner(
                text = "${stringResource(Res.string.contacts_group_hint_title)}. " +
                    stringResource(Res.string.contacts_group_hint_text),
                modifier = Modifier.testTag("contacts_group_hint"),
            )
        }
    }
}

@AppPreview
@Composable
private fun PrivateGroupNotesPreview() = AppTheme {
    // Because showsHint is false, hint stays false and this preview never shows the banner.
    PrivateGroupNotes(
        group = PrivateGroupUi(groupName = "grace contacts 1234", showsHint = false, canCreate = true, isBusy = false),
        justCopied = false,
    )
}
