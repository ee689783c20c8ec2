/*
 * Renders the top block of a contact card as a centered column: an avatar, the contact's name, an
 * optional role and group line, and a colored status caption. All content comes from one
 * ContactCardState. Presence is mapped twice: once to the avatar badge and once through
 * statusLabel to the caption text and color. A preview shows the header with fake state inside
 * AppTheme.
 */
package ru.ralrenix.feature.contacts.impl.presentation.card.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.widget.avatar.AppAvatar
import ru.ralrenix.core.ui.widget.avatar.AppAvatarSize
import ru.ralrenix.core.ui.widget.avatar.AppPresence
import ru.ralrenix.feature.contacts.impl.presentation.card.ContactCardState
import ru.ralrenix.feature.contacts.impl.presentation.card.ContactPresenceUi
import ralrenix.feature.contacts.impl.generated.resources.Res
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_status_offline
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_status_online

/**
 * Takes the full width with equal padding on all sides, and places children AppSpace.s1 apart, so
 * the avatar's extra bottom padding widens only the gap under it.
 */
@Composable
fun ContactCardHeader(
    state: ContactCardState,
    modifier: Modifier = Modifier,
) {
    val colors = AppTheme.colors

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = AppSpace.s4,
                vertical = AppSpace.s4,
            ),
        verticalArrangement = Arrangement.spacedBy(AppSpace.s1),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AppAvatar(
            name = state.name,
            size = AppAvatarSize.Xxl,
            presence = when (state.presence) {
                ContactPresenceUi.Online -> AppPresence.Online
                ContactPresenceUi.Offline, ContactPresenceUi.Unknown -> null
            },
            modifier = Modifier.padding(bottom = AppSpace.s2),
            contactId = state.contactId,
            avatarHash = state.avatarHash,
        )
        // Long names wrap to at most two lines, then end in an ellipsis.
        Text(
            text = state.name,
            style = AppTheme.typography.titleLg,
            color = colors.textPrimary,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        // With position "Engineer" and groupName "Sales" this gives "Engineer · Sales", and with
        // only position set it gives "Engineer". With both null the joined text is empty, takeIf
        // turns it into null, and the line is skipped.
        val roleAndGroup = listOfNotNull(
            state.position,
            state.groupName,
        ).joinToString(" · ").takeIf { it.isNotEmpty() }
        if (roleAndGroup != null) {
            Text(
                text = roleAndGroup,
                style = AppTheme.typography.bodyMd,
                color = colors.textSecondary,
                textAlign = TextAlign.Center,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // Plain text status label; nothing is shown when presence is unknown.
        statusLabel(state.presence)?.let { (label, color) ->
            Text(
                text = label,
                style = AppTheme.typography.caption,
                color = color,
                modifier = Modifier.testTag("contact_card_status"),
            )
        }
    }
}

/**
 * Marked Composable because stringResource and AppTheme.colors are read from the composition.
 * Offline shares the secondary text color with the role line, while Online uses the success color.
 */
@Composable
private fun statusLabel(presence: ContactPresenceUi): Pair<String, Color>? = when (presence) {
    ContactPresenceUi.Online -> stringResource(Res.string.contacts_card_status_online) to
        AppTheme.colors.textSuccess
    ContactPresenceUi.Offline -> stringResource(Res.string.contacts_card_status_offline) to
        AppTheme.colors.textSecondary
    // Unknown presence: no label.
    ContactPresenceUi.Unknown -> null
}

// region --- Preview ---------------------------------------------------------

@AppPreview
@Composable
private fun ContactCardHeaderPreview() {
    // AppTheme is needed because the header reads theme colors and typography.
    AppTheme {
        ContactCardHeader(state = ContactCardState.fake())
    }
}

// endregion
