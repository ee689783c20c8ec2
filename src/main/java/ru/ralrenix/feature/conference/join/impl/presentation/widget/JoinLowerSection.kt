/*
 * Renders the lower part of the conference join screen: a line saying how many people are in the
 * room, and the join button with a caption naming who the user will join as. RoomPresence picks an
 * empty-room or occupied-room string, and for the occupied case it asks participantsWord for the
 * Russian plural form that matches the count. JoinBlock takes canJoin, joinMode and joinAsName
 * from ConferenceJoinState and derives the button's label (through joinLabel) and icon from them.
 * Button clicks are reported only as a JoinClicked intent, and the widgets keep no state of their
 * own.
 */
package ru.ralrenix.feature.conference.join.impl.presentation.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.mic
import ru.ralrenix.core.ui.resources.video
import ru.ralrenix.core.ui.widget.button.AppButton
import ru.ralrenix.feature.conference.join.impl.presentation.ConferenceJoinIntent
import ru.ralrenix.feature.conference.join.impl.presentation.ConferenceJoinState
import ru.ralrenix.feature.conference.join.impl.presentation.JoinSubmitMode
import ralrenix.feature.conference.join.impl.generated.resources.Res
import ralrenix.feature.conference.join.impl.generated.resources.join_as
import ralrenix.feature.conference.join.impl.generated.resources.join_participants_few
import ralrenix.feature.conference.join.impl.generated.resources.join_participants_many
import ralrenix.feature.conference.join.impl.generated.resources.join_participants_one
import ralrenix.feature.conference.join.impl.generated.resources.join_room_empty
import ralrenix.feature.conference.join.impl.generated.resources.join_room_occupied
import ralrenix.feature.conference.join.impl.generated.resources.join_submit_audio_only
import ralrenix.feature.conference.join.impl.generated.resources.join_submit_blocked
import ralrenix.feature.conference.join.impl.generated.resources.join_submit_camera
import ralrenix.feature.conference.join.impl.generated.resources.join_submit_needs_permission
import ralrenix.feature.conference.join.impl.generated.resources.join_submit_no_media

/**
 * These values drive the Russian plural rule in participantsWord, where 11..14 is checked against
 * the last two digits before 2..4 is checked against the last digit.
 */
private const val HUNDRED: Int = 100
private const val TEN: Int = 10
private val TEENS: IntRange = 11..14
private val FEW: IntRange = 2..4

/**
 * Секция состояния комнаты — «N в комнате».
 */
@Composable
internal fun RoomPresence(
    participants: Int,
    modifier: Modifier = Modifier,
) {
    // Zero and negative counts both show the empty-room text, so participantsWord only ever
    // receives a positive count from here.
    val text =
        if (participants <= 0) {
            stringResource(Res.string.join_room_empty)
        } else {
            // The count and its word are both passed as format arguments, so a count of 3 is shown
            // with the few form.
            stringResource(Res.string.join_room_occupied, participants, participantsWord(participants))
        }
    Text(
        text = text,
        modifier = modifier,
        color = AppTheme.colors.textSecondary,
        style = AppTheme.typography.bodyMd,
    )
}

/**
 * Основная кнопка входа ([AppButton]) и под ней подпись «Вы войдёте как X».
 */
@Composable
internal fun JoinBlock(
    state: ConferenceJoinState,
    onIntent: (ConferenceJoinIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Вся секция по центру, подпись «вы войдёте как» — сразу под кнопкой.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Without permission, the label ignores joinMode and asks for permission instead.
        val label = if (state.canJoin) joinLabel(state.joinMode) else stringResource(Res.string.join_submit_needs_permission)
        // Иконка по режиму входа; если войти нельзя — без иконки.
        val icon =
            if (!state.canJoin) {
                null
            } else {
                // This when covers all four modes, as joinLabel does, so a new mode must be
                // handled in both places; two of the modes show no icon but still get different
                // labels.
                when (state.joinMode) {
                    JoinSubmitMode.WITH_CAMERA -> AppCoreIcons.video
                    JoinSubmitMode.AUDIO_ONLY -> AppCoreIcons.mic
                    JoinSubmitMode.NO_AUDIO_NO_VIDEO, JoinSubmitMode.WITHOUT_MEDIA -> null
                }
            }
        // Enabled follows canJoin, so the disabled button is also the one shown without an icon;
        // the test tag lets UI tests find it.
        AppButton(
            text = label,
            onClick = { onIntent(ConferenceJoinIntent.JoinClicked) },
            modifier = Modifier.fillMaxWidth().testTag("conference_join_submit"),
            enabled = state.canJoin,
            icon = if (icon != null) icon else null,
        )
        // The caption is shown whether or not the user can join.
        Text(
            text = stringResource(Res.string.join_as, state.joinAsName),
            modifier = Modifier.padding(top = AppSpace.s2),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.caption,
            textAlign = TextAlign.Center,
        )
    }
}

/** Русское склонение слова «участник» по числу (11–14 → many, окончание 1 → one, 2–4 → few, иначе many). */
@Composable
internal fun participantsWord(count: Int): String {
    val mod100 = count % HUNDRED
    val mod10 = count % TEN
    return when {
        // The teens check comes first, so 112 takes the many form: its last digit is 2, but its
        // last two digits are 12.
        mod100 in TEENS -> stringResource(Res.string.join_participants_many)
        // This branch is reached only outside 11..14, so 21 and 101 take the one form while 11
        // does not.
        mod10 == 1 -> stringResource(Res.string.join_participants_one)
        // For example, 23 and 104 take the few form, while 5, 20 and 100 fall through to many.
        mod10 in FEW -> stringResource(Res.string.join_participants_few)
        else -> stringResource(Res.string.join_participants_many)
    }
}

/** Текст основной кнопки по режиму входа. */
@Composable
private fun joinLabel(mode: JoinSubmitMode): String =
    when (mode) {
        JoinSubmitMode.WITH_CAMERA -> stringResource(Res.string.join_submit_camera)
        JoinSubmitMode.AUDIO_ONLY -> stringResource(Res.string.join_submit_audio_only)
        JoinSubmitMode.NO_AUDIO_NO_VIDEO -> stringResource(Res.string.join_submit_no_media)
        JoinSubmitMode.WITHOUT_MEDIA -> stringResource(Res.string.join_submit_blocked)
    }
