/*
 * Renders one meeting as a Compose card in the conference list. It combines a MeetingUi with a
 * MeetingCallState that decides clickability and the bottom action. MeetingCard builds the title
 * row, then meta lines through MetaLine, which dayWord feeds with a localized day label. The card
 * invokes onOpen from both the card click and the join button, and onReturn only from the return
 * button. WEEKDAYS is the lookup table dayWord uses for weekday labels.
 */
package ru.ralrenix.feature.conference.list.impl.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.Calendar
import ru.ralrenix.core.ui.resources.ChevronRight
import ru.ralrenix.core.ui.resources.Info
import ru.ralrenix.core.ui.resources.Phone
import ru.ralrenix.core.ui.resources.Users
import ru.ralrenix.core.ui.resources.Video
import ru.ralrenix.core.ui.widget.badge.AppBadge
import ru.ralrenix.core.ui.widget.badge.AppBadgeStyle
import ru.ralrenix.core.ui.widget.button.AppButton
import ru.ralrenix.core.ui.widget.button.AppButtonSize
import ru.ralrenix.core.ui.widget.button.AppButtonStyle
import ru.ralrenix.core.ui.widget.card.CardTokens
import ru.ralrenix.feature.conference.list.impl.presentation.ConferenceListTestTags
import ru.ralrenix.feature.conference.list.impl.presentation.MeetingCallState
import ru.ralrenix.feature.conference.list.impl.presentation.MeetingUi
import ru.ralrenix.feature.conference.list.impl.presentation.ScheduleDay

import ralrenix.feature.conference.list.impl.generated.resources.Res
import ralrenix.feature.conference.list.impl.generated.resources.meetings_busy
import ralrenix.feature.conference.list.impl.generated.resources.meetings_join
import ralrenix.feature.conference.list.impl.generated.resources.meetings_live
import ralrenix.feature.conference.list.impl.generated.resources.meetings_people
import ralrenix.feature.conference.list.impl.generated.resources.meetings_people_no_organizer
import ralrenix.feature.conference.list.impl.generated.resources.meetings_return_to_call
import ralrenix.feature.conference.list.impl.generated.resources.meetings_today
import ralrenix.feature.conference.list.impl.generated.resources.meetings_tomorrow
import ralrenix.feature.conference.list.impl.generated.resources.meetings_weekday_fri
import ralrenix.feature.conference.list.impl.generated.resources.meetings_weekday_mon
import ralrenix.feature.conference.list.impl.generated.resources.meetings_weekday_sat
import ralrenix.feature.conference.list.impl.generated.resources.meetings_weekday_sun
import ralrenix.feature.conference.list.impl.generated.resources.meetings_weekday_thu
import ralrenix.feature.conference.list.impl.generated.resources.meetings_weekday_tue
import ralrenix.feature.conference.list.impl.generated.resources.meetings_weekday_wed

/**
 * Outline width, drawn with the same rounded shape used for clipping so the border follows the
 * corners.
 */
private val CARD_BORDER = 1.dp

/**
 * Ordered Monday first, so dayWord indexes it with isoDay - 1: isoDay 1 gives the Monday string
 * and 7 the Sunday one. Values outside 1..7 would make the list lookup throw.
 */
private val WEEKDAYS = listOf(
    Res.string.meetings_weekday_mon,
    Res.string.meetings_weekday_tue,
    Res.string.meetings_weekday_wed,
    Res.string.meetings_weekday_thu,
    Res.string.meetings_weekday_fri,
    Res.string.meetings_weekday_sat,
    Res.string.meetings_weekday_sun,
)

/**
 * One card in the Meetings feed. The whole card is clickable only when [callState] is joinable.
 * The current call shows a return button ([onReturn]); a blocked live meeting shows a busy note;
 * any other live meeting shows a join button ([onOpen]).
 */
@Composable
fun MeetingCard(
    meeting: MeetingUi,
    callState: MeetingCallState,
    onOpen: () -> Unit,
    onReturn: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read once and reused for the surface, border, title and chevron colours.
    val colors = AppTheme.colors
    val shape = RoundedCornerShape(CardTokens.radius)
    // Only JOINABLE makes the card itself clickable; CURRENT, BLOCKED and any other state leave
    // the click disabled, so those cards act only through their buttons.
    val openable = callState == MeetingCallState.JOINABLE

    // The card surface colour comes from CardTokens.bg(colors).
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(CardTokens.bg(colors))
            .border(CARD_BORDER, colors.borderDefault, shape)
            .clickable(enabled = openable, role = Role.Button, onClick = onOpen)
            .padding(CardTokens.padding)
            .testTag(ConferenceListTestTags.card(meeting.id)),
        verticalArrangement = Arrangement.spacedBy(AppSpace.s2),
    ) {
        // Header row: the title's weight of 1f lets it take the remaining width and ellipsize, so
        // the trailing badge or chevron keeps its full size.
        Row(
            horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = meeting.title,
                modifier = Modifier.weight(1f),
                style = AppTheme.typography.titleSm,
                color = colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The live badge is checked first, so a live joinable card shows the badge instead of
            // the chevron. A card that is neither live nor openable shows nothing after the title.
            when {
                meeting.isLive -> AppBadge(text = stringResource(Res.string.meetings_live), style = AppBadgeStyle.DangerSubtle)
                openable -> Icon(AppCoreIcons.ChevronRight, null, Modifier.size(AppSize.iconMd), tint = colors.iconSecondary)
            }
        }

        // A null schedule simply omits this line; otherwise the day label and the times are joined
        // with a comma.
        meeting.schedule?.let { sched ->
            MetaLine(AppCoreIcons.Calendar, "${dayWord(sched.day)}, ${sched.times}")
        }
        // Past meetings replace the participant line with their range and duration. Both this line
        // and the schedule line use the calendar icon, and both can appear when a past meeting
        // also has a schedule.
        if (meeting.isPast) {
            MetaLine(AppCoreIcons.Calendar, "${meeting.range} · ${meeting.duration}")
        } else {
            MetaLine(
                AppCoreIcons.Users,
                if (meeting.organizer.isEmpty()) {
                    stringResource(Res.string.meetings_people_no_organizer, meeting.participantsCount, meeting.maxParticipants)
                } else {
                    stringResource(
                        Res.string.meetings_people,
                        meeting.participantsCount,
                        meeting.maxParticipants,
                        // Non-breaking spaces keep the organizer's name on one line.
                        meeting.organizer.replace(' ', '\u00A0'),
                    )
                },
                lines = 2,
            )
        }

        when {
            // Order matters here: CURRENT is tested first, so the meeting already in the call
            // shows the return button even when it is live. BLOCKED shows the busy note only when
            // the meeting is live. Any other live meeting gets the join button. A non-live meeting
            // that is not current gets no action at all.
            callState == MeetingCallState.CURRENT ->
                AppButton(
                    text = stringResource(Res.string.meetings_return_to_call),
                    onClick = onReturn,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = AppSpace.s1)
                        .testTag("meetings_return_to_call"),
                    style = AppButtonStyle.Secondary,
                    size = AppButtonSize.Md,
                    icon = AppCoreIcons.Phone,
                )
            // A blocked meeting that is not live falls through every branch, because the last
            // branch also requires isLive.
            callState == MeetingCallState.BLOCKED && meeting.isLive ->
                MetaLine(AppCoreIcons.Info, stringResource(Res.string.meetings_busy), lines = 2)
            // For a JOINABLE live meeting, this button and the card click both call onOpen.
            meeting.isLive ->
                AppButton(
                    text = stringResource(Res.string.meetings_join),
                    onClick = onOpen,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = AppSpace.s1)
                        .testTag("meetings_join"),
                    size = AppButtonSize.Md,
                    icon = AppCoreIcons.Video,
                )
        }
    }
}

/**
 * With top alignment in MetaLine, this small offset lowers the icon so it sits level with the
 * first text line. With two wrapped lines, the icon stays beside the first line.
 */
private val META_ICON_NUDGE = 2.dp

/**
 * Icon-plus-text row for secondary details. The icon has a null content description, so only the
 * text is announced. lines caps the text height, ellipsizing anything longer.
 */
@Composable
private fun MetaLine(icon: ImageVector, text: String, lines: Int = 1) {
    Row(horizontalArrangement = Arrangement.spacedBy(AppSpace.s2), verticalAlignment = Alignment.Top) {
        Icon(
            icon,
            null,
            Modifier
                .padding(top = META_ICON_NUDGE)
                .size(AppSize.iconSm),
            tint = AppTheme.colors.iconSecondary,
        )
        Text(
            text = text,
            style = AppTheme.typography.bodyMd,
            color = AppTheme.colors.textSecondary,
            maxLines = lines,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Maps a ScheduleDay to display text. Today and Tomorrow use fixed strings, and a weekday goes
 * through WEEKDAYS. Date passes its already formatted text through unchanged.
 */
@Composable
private fun dayWord(day: ScheduleDay): String = when (day) {
    ScheduleDay.Today -> stringResource(Res.string.meetings_today)
    ScheduleDay.Tomorrow -> stringResource(Res.string.meetings_tomorrow)
    is ScheduleDay.Weekday -> stringResource(WEEKDAYS[day.isoDay - 1])
    is ScheduleDay.Date -> day.text
}

/**
 * Preview of a joinable sample meeting with no-op callbacks. The preview always shows the
 * clickable variant, so the return button and busy note need other states to be seen.
 */
@AppPreview
@Composable
private fun MeetingCardPreview() {
    AppPreview {
        MeetingCard(
            meeting = MeetingUi.fake(1),
            callState = MeetingCallState.JOINABLE,
            onOpen = {},
            onReturn = {},
            modifier = Modifier.padding(AppSpace.s4),
        )
    }
}
