/*
 * Shows a participant card inside a sheet, built entirely from one CallProfileUi with no state of
 * its own, so every recomposition re-derives the view from that profile. A header row puts the
 * avatar beside a column of name, optional position and microphone status, and the optional
 * contact rows follow below it. Dismissal goes to the caller through onClose.
 */
package ru.ralrenix.feature.conference.call.impl.presentation.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.Grid
import ru.ralrenix.core.ui.resources.Mic
import ru.ralrenix.core.ui.resources.MicOff
import ru.ralrenix.core.ui.widget.avatar.AppAvatar
import ru.ralrenix.core.ui.widget.avatar.AppAvatarSize
import ru.ralrenix.core.ui.widget.list.AppListRow
import ru.ralrenix.core.ui.widget.sheet.AppSheet
import ru.ralrenix.feature.conference.call.impl.presentation.CallProfileUi

import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_profile_email
import ralrenix.feature.conference.call.impl.generated.resources.call_profile_mic_off
import ralrenix.feature.conference.call.impl.generated.resources.call_profile_mic_on
import ralrenix.feature.conference.call.impl.generated.resources.call_profile_phone
import ralrenix.feature.conference.call.impl.generated.resources.call_self_suffix

/**
 * Sheet с краткой карточкой участника: аватар, имя (+ суффикс для локального пира),
 * должность, статус микрофона, опциональные строки email/телефон.
 */
@Composable
internal fun ParticipantProfileSheet(
    profile: CallProfileUi,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The theme colors are read once here and reused for the tint of every text and icon below.
    val colors = AppTheme.colors
    // The test tag is chained onto the caller's modifier, so tests can locate the sheet by
    // "conference_call_profile_sheet" while the caller's own modifiers still apply.
    AppSheet(
        onDismissRequest = onClose,
        modifier = modifier.testTag("conference_call_profile_sheet"),
    ) {
        // Vertical centering keeps a short text column level with the middle of the Xl avatar. The
        // same s4 value sets both the side padding and the gap between avatar and text.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppSpace.s4, vertical = AppSpace.s2),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(AppSpace.s4),
        ) {
            // The avatar gets the name together with clientId and avatarHash. How they are
            // combined is left to AppAvatar.
            AppAvatar(
                name = profile.name,
                size = AppAvatarSize.Xl,
                contactId = profile.clientId,
                avatarHash = profile.avatarHash,
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(AppSpace.sHalf),
                horizontalAlignment = Alignment.Start,
            ) {
                // The localized suffix is joined straight onto the name with no separator, so any
                // space or brackets must come from the resource text itself.
                val displayName = if (profile.isSelf) {
                    "${profile.name}${stringResource(Res.string.call_self_suffix)}"
                } else {
                    profile.name
                }
                // The name is capped at two lines with an ellipsis so a long value cannot push the
                // status row down. Because the suffix sits at the end, it is the first part to be
                // cut off.
                Text(
                    text = displayName,
                    style = AppTheme.typography.titleMd,
                    color = colors.textPrimary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // A null position emits nothing and the column closes up. An empty string would
                // still emit a Text element.
                profile.position?.let { role ->
                    Text(
                        text = role,
                        style = AppTheme.typography.bodyMd,
                        color = colors.textSecondary,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(AppSpace.s1),
                ) {
                    // The icon has no content description because the label next to it already
                    // states the microphone status.
                    Icon(
                        imageVector = if (profile.micOn) AppCoreIcons.Mic else AppCoreIcons.MicOff,
                        contentDescription = null,
                        modifier = Modifier.size(AppSize.iconSm),
                        tint = colors.iconSecondary,
                    )
                    // The label reads the same micOn flag as the icon above, so icon and text
                    // always agree.
                    val micLabel = if (profile.micOn) {
                        stringResource(Res.string.call_profile_mic_on)
                    } else {
                        stringResource(Res.string.call_profile_mic_off)
                    }
                    Text(
                        text = micLabel,
                        style = AppTheme.typography.caption,
                        color = colors.textSecondary,
                    )
                }
            }
        }
        // The email and phone rows appear only when their value is non-null, always below the
        // header and with email first. The subtitle tells the two apart, since both use
        // the same icon.
        profile.email?.let { mail ->
            AppListRow(
                title = mail,
                subtitle = stringResource(Res.string.call_profile_email),
                leading = { Icon(imageVector = AppCoreIcons.Grid, contentDescription = null) },
            )
        }
        // The phone row does not depend on the email row, so a profile can show both, either one
        // or neither.
        profile.phone?.let { number ->
            AppListRow(
                title = number,
                subtitle = stringResource(Res.string.call_profile_phone),
                leading = { Icon(imageVector = AppCoreIcons.Grid, contentDescription = null) },
            )
        }
    }
}
