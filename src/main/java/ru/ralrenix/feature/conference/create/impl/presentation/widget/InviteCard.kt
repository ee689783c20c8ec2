/*
 * Lays out a meeting's invitation screen as one composable: a top bar with a close action, a
 * scrolling middle section, and an optional join button pinned below it. The middle section holds
 * a title row, a QR code, a link field with a copy button, a share button and a footer note. All
 * shown data comes from the MeetingInvite argument, and every tap is passed straight up through
 * the lambda parameters. The screen holds no state of its own beyond the remembered scroll
 * position and QR painter. Whether onJoin is null is the single switch that picks the texts and
 * decides which parts appear.
 */
package ru.ralrenix.feature.conference.create.impl.presentation.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import io.github.alexzhirkevich.qrose.rememberQrCodePainter

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.check
import ru.ralrenix.core.ui.resources.copy
import ru.ralrenix.core.ui.resources.share2
import ru.ralrenix.core.ui.resources.video
import ru.ralrenix.core.ui.resources.x
import ru.ralrenix.core.ui.widget.bar.AppTopBar
import ru.ralrenix.core.ui.widget.button.AppButton
import ru.ralrenix.core.ui.widget.button.AppButtonStyle
import ru.ralrenix.core.ui.widget.button.AppIconButton
import ru.ralrenix.core.ui.widget.text.AppOneLineText
import ru.ralrenix.core.ui.widget.text.fitLink
import ru.ralrenix.feature.conference.create.impl.presentation.MeetingInvite

import ralrenix.feature.conference.create.impl.generated.resources.Res
import ralrenix.feature.conference.create.impl.generated.resources.meeting_invite_close
import ralrenix.feature.conference.create.impl.generated.resources.meeting_invite_copy
import ralrenix.feature.conference.create.impl.generated.resources.meeting_invite_existing_note
import ralrenix.feature.conference.create.impl.generated.resources.meeting_invite_existing_title
import ralrenix.feature.conference.create.impl.generated.resources.meeting_invite_join
import ralrenix.feature.conference.create.impl.generated.resources.meeting_invite_note
import ralrenix.feature.conference.create.impl.generated.resources.meeting_invite_qr
import ralrenix.feature.conference.create.impl.generated.resources.meeting_invite_ready
import ralrenix.feature.conference.create.impl.generated.resources.meeting_invite_share
import ralrenix.feature.conference.create.impl.generated.resources.meeting_invite_title

private const val HTTPS = "https://"
/**
 * This is the size of the QR image itself. The inner padding of AppSpace.s3 is applied before
 * size, so the white tile measures 176.dp plus twice s3 per side. The order clip, background,
 * border, padding keeps a white margin around the code inside the rounded outline.
 */
private val QR_SIZE = 176.dp
/**
 * Width of the outline, drawn along the same rounded shape used for the clip.
 */
private val QR_BORDER = 1.dp

/**
 * The invitation surface for a meeting. With [onJoin] `null` there is no join button and no
 * check icon, and the title and footer note use the existing-meeting texts.
 */
@AppPreview
@Composable
fun InviteCard(
    invite: MeetingInvite = MeetingInvite.fake(),
    onClose: () -> Unit = {},
    onCopy: () -> Unit = {},
    onShare: () -> Unit = {},
    onJoin: (() -> Unit)? = {},
    modifier: Modifier = Modifier,
) {
    val colors = AppTheme.colors
    // Captures the null check once so the title, check icon, ready text and footer note all flip
    // together; it is true with the default onJoin.
    val fresh = onJoin != null
    Column(
        modifier = modifier.testTag("meeting_invite"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The close action uses the top bar's back slot with an x icon; its test tag uses the
        // meeting_create prefix, unlike every other tag on this card.
        AppTopBar(
            title = stringResource(
                if (fresh) Res.string.meeting_invite_title else Res.string.meeting_invite_existing_title,
            ),
            onBack = onClose,
            backDescription = stringResource(Res.string.meeting_invite_close),
            backModifier = Modifier.testTag("meeting_create_back"),
            backIcon = AppCoreIcons.x,
        )

        // weight(1f) gives this column all the height the top bar and join button leave, so only
        // the middle content scrolls while the join button stays visible at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = AppSpace.s4),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier = Modifier.padding(top = AppSpace.s2),
                horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The check icon appears only for a fresh invite; for an existing meeting the row
                // holds the name alone.
                if (fresh) {
                    Icon(
                        imageVector = AppCoreIcons.check,
                        contentDescription = null,
                        modifier = Modifier.size(AppSize.iconMd),
                        tint = colors.textSuccess,
                    )
                }
                // For a fresh invite the name is inserted as a format argument into the ready
                // string; otherwise the raw name is shown with no surrounding text.
                Text(
                    text = if (fresh) stringResource(Res.string.meeting_invite_ready, invite.name) else invite.name,
                    style = AppTheme.typography.titleMd,
                    color = colors.textPrimary,
                    textAlign = TextAlign.Center,
                )
            }

            // The QR code is generated on the device from the invite link.
            Image(
                painter = rememberQrCodePainter(invite.link),
                contentDescription = stringResource(Res.string.meeting_invite_qr),
                modifier = Modifier
                    .padding(top = AppSpace.s5)
                    .clip(RoundedCornerShape(AppRadius.xl))
                    .background(Color.White)
                    .border(QR_BORDER, colors.borderDefault, RoundedCornerShape(AppRadius.xl))
                    .testTag("meeting_invite_qr")
                    .padding(all = AppSpace.s3)
                    .size(QR_SIZE),
            )

            // minHeight of touchMin keeps the field at least one touch target tall. The end
            // padding of s1 against a start padding of s4 keeps the copy icon close to the right
            // edge.
            Row(
                modifier = Modifier
                    .padding(top = AppSpace.s5)
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = AppSize.touchMin)
                    .clip(RoundedCornerShape(AppRadius.md))
                    .background(colors.bgInput)
                    .padding(start = AppSpace.s4, end = AppSpace.s1),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // weight(1f) lets the text take only the width left after the copy button. A long
                // link is then handled by the fitLink cut function instead of pushing the button
                // out of the row.
                AppOneLineText(
                    text = invite.link.removePrefix(HTTPS),
                    style = AppTheme.typography.bodyLg,
                    color = colors.textPrimary,
                    cut = ::fitLink,
                    modifier = Modifier
                        .weight(1f)
                        .testTag("meeting_invite_link"),
                )
                // Only reports the tap through onCopy; any clipboard work is left to the caller.
                AppIconButton(
                    icon = AppCoreIcons.copy,
                    contentDescription = stringResource(Res.string.meeting_invite_copy),
                    onClick = onCopy,
                    modifier = Modifier.testTag("meeting_invite_copy"),
                )
            }

            // Share likewise only calls onShare, and uses the Secondary style while the join
            // button keeps the default style.
            AppButton(
                text = stringResource(Res.string.meeting_invite_share),
                onClick = onShare,
                modifier = Modifier
                    .padding(top = AppSpace.s5)
                    .fillMaxWidth()
                    .testTag("meeting_invite_share"),
                style = AppButtonStyle.Secondary,
                icon = AppCoreIcons.share2,
            )

            // Picks the footer note with the same fresh switch that chose the title, so both texts
            // always match the invite kind.
            Text(
                text = stringResource(
                    if (fresh) Res.string.meeting_invite_note else Res.string.meeting_invite_existing_note,
                ),
                modifier = Modifier.padding(top = AppSpace.s5),
                style = AppTheme.typography.bodyMd,
                color = colors.textSecondary,
                textAlign = TextAlign.Center,
            )
            // A spacer with only bottom padding adds s4 of empty space after the note, so the last
            // text does not end flush against the bottom when scrolled fully.
            Spacer(Modifier.padding(bottom = AppSpace.s4))
        }

        // Tests onJoin directly rather than fresh so Kotlin smart-casts it to a non-null lambda
        // for onClick; both checks always agree.
        if (onJoin != null) {
            // Sits outside the scrolling column, so it stays fixed at the bottom. Padding comes
            // after fillMaxWidth, insetting the button by s4 on each side and s6 above and below.
            AppButton(
                text = stringResource(Res.string.meeting_invite_join),
                onClick = onJoin,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppSpace.s4, vertical = AppSpace.s6)
                    .testTag("meeting_invite_join"),
                icon = AppCoreIcons.video,
            )
        }
    }
}
