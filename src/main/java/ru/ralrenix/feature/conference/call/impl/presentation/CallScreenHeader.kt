/*
 * Renders the call screen's top bar from ConferenceCallState and turns taps into
 * ConferenceCallIntent values sent through onIntent. It first derives the layout label, whether
 * the 1-to-1 peer's face is shown, and the title and subtitle text. It then passes these to
 * AppCallHeader together with colors, test tags and click handlers. Group calls also get layout
 * and participants buttons on the right; 1-to-1 calls get none.
 */
package ru.ralrenix.feature.conference.call.impl.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.layoutGrid
import ru.ralrenix.core.ui.resources.users
import ru.ralrenix.core.ui.widget.button.AppIconButton
import ru.ralrenix.core.ui.widget.call.AppCallHeader
import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_a11y_layout
import ralrenix.feature.conference.call.impl.generated.resources.call_a11y_minimize
import ralrenix.feature.conference.call.impl.generated.resources.call_connecting
import ralrenix.feature.conference.call.impl.generated.resources.call_layout_presentation
import ralrenix.feature.conference.call.impl.generated.resources.call_participants_open
import ralrenix.feature.conference.call.impl.generated.resources.call_peer_connecting

// Доля альфы подзаголовка поверх видео 1-на-1.
private const val OVER_VIDEO_SUBTITLE_ALPHA = 0.8f

/**
 * Заголовок экрана звонка: название встречи, подзаголовок со статусом или таймером
 * и кнопка сворачивания. В групповом звонке справа — кнопки лейаута и участников.
 */
@Composable
internal fun Header(
    state: ConferenceCallState,
    onIntent: (ConferenceCallIntent) -> Unit,
) {
    // An active share overrides the chosen layout's name, so the layout button's description names
    // the presentation. The value is only read by the group-call buttons.
    val layoutTitle = when {
        state.share != null -> stringResource(Res.string.call_layout_presentation)
        else -> state.layout.title()
    }
    // If peer() gives null, faceShown is false and the meeting name stays as the title.
    val peer = state.peer()
    // В 1-на-1 у собеседника нет видео — вместо него показано лицо, заголовок пустой.
    val faceShown = state.oneToOne && peer != null && peer.video == null

    val nameText = if (faceShown) "" else state.meetingName
    // Branches are checked top to bottom, so a shown face suppresses the subtitle even while
    // connecting. Example: a group call with elapsedText "12:05" and 5 participants yields "12:05
    // · " followed by participantsLabel(5).
    val subtitleText: String? = when {
        faceShown -> null
        state.connecting -> stringResource(Res.string.call_connecting)
        // Собеседник ещё подключается — таймер не показываем.
        state.oneToOne && !state.timerRunning -> stringResource(Res.string.call_peer_connecting)
        // Reached only once the timer runs, so a 1-to-1 subtitle is the bare elapsed time with no
        // participant count.
        state.oneToOne -> state.elapsedText
        else -> "${state.elapsedText} · ${participantsLabel(state.participantsCount)}"
    }

    AppCallHeader(
        title = nameText,
        subtitle = subtitleText,
        minimizeDescription = stringResource(Res.string.call_a11y_minimize),
        // Тап по заголовку открывает список участников только в групповом звонке.
        onSubtitleClick = if (!state.connecting && !state.oneToOne) {
            // Keying remember on onIntent keeps the same lambda across recompositions until
            // onIntent changes. The participants button below is likewise disabled while
            // connecting, so neither way opens the list during connection.
            remember(onIntent) { { onIntent(ConferenceCallIntent.OpenParticipants) } }
        } else {
            // A null handler also covers the connecting state, not only 1-to-1 calls.
            null
        },
        minimizeModifier = Modifier.testTag("conference_call_minimize"),
        titleModifier = Modifier.testTag("conference_call_title"),
        subtitleModifier = Modifier.testTag("conference_call_participants"),
        subtitleColor = if (state.oneToOne) {
            // A 1-to-1 call dims the primary call text color by OVER_VIDEO_SUBTITLE_ALPHA, while a
            // group call uses the secondary color unchanged.
            AppTheme.callColors.text.copy(alpha = OVER_VIDEO_SUBTITLE_ALPHA)
        } else {
            AppTheme.callColors.textSecondary
        },
        onMinimize = remember(onIntent) { { onIntent(ConferenceCallIntent.Minimize) } },
        actions = {
            // В 1-на-1 кнопок справа нет.
            if (state.oneToOne) return@AppCallHeader
            AppIconButton(
                modifier = Modifier.testTag("conference_call_layout"),
                icon = AppCoreIcons.layoutGrid,
                contentDescription = stringResource(Res.string.call_a11y_layout, layoutTitle),
                tint = AppTheme.callColors.text,
                onClick = remember(onIntent) { { onIntent(ConferenceCallIntent.OpenLayouts) } },
            )
            AppIconButton(
                icon = AppCoreIcons.users,
                contentDescription = stringResource(Res.string.call_participants_open),
                enabled = !state.connecting,
                tint = AppTheme.callColors.text,
                onClick = remember(onIntent) { { onIntent(ConferenceCallIntent.OpenParticipants) } },
            )
        },
    )
}
