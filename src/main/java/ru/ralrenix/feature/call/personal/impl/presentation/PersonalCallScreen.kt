/*
 * Draws the outgoing personal call screen from a PersonalCallState and reports every user action
 * as a PersonalCallIntent through onIntent. It holds no state of its own. PersonalCallScreen lays
 * out a fixed header with the avatar, the name and a status line. It picks the bottom area from
 * state.failure: null gives the call control Panel, sometimes topped by a microphone notice, and
 * any failure gives the AfterFailure buttons. Status and statusText build the status line from the
 * same isRinging and failure fields, so the header text and the bottom area always switch
 * together.
 */
package ru.ralrenix.feature.call.personal.impl.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.CallTheme
import ru.ralrenix.core.ui.foundation.theme.ThemedSystemBars
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.ellipsisVertical
import ru.ralrenix.core.ui.resources.messageSquare
import ru.ralrenix.core.ui.resources.mic
import ru.ralrenix.core.ui.resources.micOff
import ru.ralrenix.core.ui.resources.phone
import ru.ralrenix.core.ui.resources.video
import ru.ralrenix.core.ui.resources.videoOff
import ru.ralrenix.core.ui.resources.volume2
import ru.ralrenix.core.ui.widget.button.AppButton
import ru.ralrenix.core.ui.widget.button.AppButtonStyle
import ru.ralrenix.core.ui.widget.call.AppCallAvatar
import ru.ralrenix.core.ui.widget.call.AppCallControl
import ru.ralrenix.core.ui.widget.call.AppCallControls
import ru.ralrenix.core.ui.widget.call.AppCallNotice
import ru.ralrenix.core.ui.widget.call.AppCallNoticeKind
import ru.ralrenix.core.ui.widget.call.AppEndCallButton
import ru.ralrenix.feature.call.personal.impl.internal.domain.PersonalCallFailure

import ralrenix.feature.call.personal.impl.generated.resources.Res
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_busy
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_cancel
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_camera_off
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_camera_on
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_close
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_connecting
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_microphone_allow
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_microphone_refused
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_microphone_settings
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_mic_off
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_mic_on
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_more
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_no_answer
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_offline
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_offline_notified
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_refused
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_retry
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_ringing
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_self
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_sound
import ralrenix.feature.call.personal.impl.generated.resources.personal_call_write

/**
 * Top padding of the header column, which fixes how far the avatar sits below the system bar inset
 * on every call phase.
 */
internal val AVATAR_TOP: Dp = 168.dp
private val STATUS_GAP: Dp = AppSpace.s1Half
/**
 * Bottom inset for the live-call panel; the failure buttons use AppSpace.s6 instead, so the two
 * bottom areas are spaced independently.
 */
private val PANEL_BOTTOM: Dp = 20.dp
private val SPINNER_STROKE: Dp = 2.dp

/**
 * Экран исходящего звонка (тёмный `call`-режим). Показывает фазу «вызываю» и результат
 * исхода (отказ/без ответа/занят/оффлайн). Панель действий — одна [AppCallControls]; вместо
 * неё при отказе три действия «Повторить / Написать / Закрыть». Если в микрофоне отказано и
 * он выключен — над панелью подсказка с действием разрешения либо, если нужен переход в
 * настройки (`microphoneNeedsSettings`), с действием открытия настроек. Чистый.
 */
@AppPreview
@Composable
fun PersonalCallScreen(
    state: PersonalCallState = PersonalCallState.fake(),
    onIntent: (PersonalCallIntent) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // CallTheme wraps everything, so AppTheme.callColors and typography below resolve to the dark
    // call palette rather than the app's normal one.
    CallTheme {
        ThemedSystemBars()
        // Modifier order matters: background comes before systemBarsPadding, so the call colour
        // fills behind the system bars while content is inset from them.
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(AppTheme.callColors.bg)
                .systemBarsPadding()
                .testTag("personal_call_screen"),
            contentAlignment = Alignment.TopStart,
        ) {
            // Header column is pinned to the top by the Box's TopStart alignment and never moves
            // between phases; only the bottom area changes.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = AppSpace.s4, top = AVATAR_TOP, end = AppSpace.s4),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The contact name, contactId and avatarHash are passed exactly as given in the
                // state.
                AppCallAvatar(
                    name = state.contactName,
                    pulsing = state.isRinging,
                    contactId = state.contactId,
                    pictureHash = state.avatarHash,
                )
                // The name is shown as plain text from state.contactName, separate from whatever
                // AppCallAvatar renders for the same name.
                Text(
                    text = state.contactName,
                    modifier = Modifier
                        .padding(top = AppSpace.s8)
                        .testTag("personal_call_name"),
                    style = AppTheme.typography.display,
                    color = AppTheme.callColors.text,
                    textAlign = TextAlign.Center,
                )
                // The status row sits STATUS_GAP below the name and carries both the spinner and
                // the phase text.
                Status(state = state, modifier = Modifier.padding(top = STATUS_GAP))
            }

            // A null failure means the call is still in progress (connecting or ringing). Any
            // failure value, not only a refusal, replaces the control panel with the
            // retry/write/close buttons.
            if (state.failure == null) {
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = PANEL_BOTTOM),
                    verticalArrangement = Arrangement.spacedBy(AppSpace.s3),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Notice shows only when both conditions hold. Example: microphoneRefused=true
                    // with micOn=false shows it, but microphoneRefused=true with micOn=true hides
                    // it. It is also never shown once a failure is set, because it lives in this
                    // branch.
                    if (state.microphoneRefused && !state.micOn) {
                        AppCallNotice(
                            text = stringResource(Res.string.personal_call_microphone_refused),
                            modifier = Modifier.testTag("personal_call_microphone_refused"),
                            kind = AppCallNoticeKind.Warning,
                            icon = AppCoreIcons.micOff,
                            action = stringResource(
                                if (state.microphoneNeedsSettings) {
                                    Res.string.personal_call_microphone_settings
                                } else {
                                    Res.string.personal_call_microphone_allow
                                },
                            ),
                            onAction = { onIntent(PersonalCallIntent.MicToggled) },
                        )
                    }
                    // Panel is placed last in the spaced column, so when the notice is present it
                    // appears above the controls, AppSpace.s3 apart.
                    Panel(state = state, onIntent = onIntent)
                }
            } else {
                // Horizontal padding is applied before AfterFailure's own fillMaxWidth, so the
                // full-width buttons stop AppSpace.s4 from each screen edge.
                AfterFailure(
                    onIntent = onIntent,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = AppSpace.s4)
                        .padding(bottom = AppSpace.s6),
                )
            }
        }
    }
}

@Composable
private fun Status(state: PersonalCallState, modifier: Modifier = Modifier) {
    // Spinner logic: connecting is true only before ringing starts and with no failure. Example:
    // isRinging=false and failure=null gives the spinner; isRinging=true or failure=BUSY hides it.
    val connecting = !state.isRinging && state.failure == null
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (connecting) {
            CircularProgressIndicator(
                modifier = Modifier.size(AppSize.iconSm),
                color = AppTheme.callColors.textSecondary,
                strokeWidth = SPINNER_STROKE,
            )
        }
        // Text comes from statusText, which uses the same failure and isRinging checks as
        // connecting above, so the spinner and the "connecting" text always appear together.
        Text(
            text = stringResource(state.statusText()),
            modifier = Modifier.testTag("personal_call_status"),
            style = AppTheme.typography.bodyLg,
            color = AppTheme.callColors.textSecondary,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun Panel(
    state: PersonalCallState,
    onIntent: (PersonalCallIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Control order left to right is mic, camera, sound, more, end call; tests locate the mic,
    // camera and end controls by their test tags.
    AppCallControls(modifier = modifier) {
        // The icon, label and active flag all come from micOn, so the control's look always matches
        // the current state.
        AppCallControl(
            icon = if (state.micOn) AppCoreIcons.mic else AppCoreIcons.micOff,
            contentDescription = stringResource(
                if (state.micOn) Res.string.personal_call_mic_on else Res.string.personal_call_mic_off,
            ),
            onClick = { onIntent(PersonalCallIntent.MicToggled) },
            modifier = Modifier.testTag("personal_call_mic"),
            active = !state.micOn,
        )
        // Mirrors the mic control: cameraOn picks the icon and description, and the control is
        // marked active when the camera is off.
        AppCallControl(
            icon = if (state.cameraOn) AppCoreIcons.video else AppCoreIcons.videoOff,
            contentDescription = stringResource(
                if (state.cameraOn) Res.string.personal_call_camera_on else Res.string.personal_call_camera_off,
            ),
            onClick = { onIntent(PersonalCallIntent.CameraToggled) },
            modifier = Modifier.testTag("personal_call_camera"),
            active = !state.cameraOn,
        )
        AppCallControl(
            icon = AppCoreIcons.volume2,
            contentDescription = stringResource(Res.string.personal_call_sound),
            onClick = {},
        )
        AppCallControl(
            icon = AppCoreIcons.ellipsisVertical,
            contentDescription = stringResource(Res.string.personal_call_more),
            onClick = {},
        )
        // The end-call button sends CancelClicked, the same intent as the Close button in
        // AfterFailure. Both use the test tag "personal_call_cancel", which stays unambiguous
        // because only one of the two bottom areas is ever composed.
        AppEndCallButton(
            contentDescription = stringResource(Res.string.personal_call_cancel),
            onClick = { onIntent(PersonalCallIntent.CancelClicked) },
            modifier = Modifier.testTag("personal_call_cancel"),
        )
    }
}

/**
 * Takes no state, so the three buttons look the same for every failure kind; only the status line
 * above tells the failures apart.
 */
@Composable
private fun AfterFailure(onIntent: (PersonalCallIntent) -> Unit, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(AppSpace.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        // Retry is the primary, icon-bearing action and sits first, with Write as Secondary and
        // Close as Ghost below it.
        AppButton(
            text = stringResource(Res.string.personal_call_retry),
            onClick = { onIntent(PersonalCallIntent.RetryClicked) },
            modifier = Modifier
                .fillMaxWidth()
                .testTag("personal_call_retry"),
            icon = AppCoreIcons.phone,
        )
        AppButton(
            text = stringResource(Res.string.personal_call_write),
            onClick = { onIntent(PersonalCallIntent.WriteClicked) },
            modifier = Modifier
                .fillMaxWidth()
                .testTag("personal_call_write"),
            style = AppButtonStyle.Secondary,
            icon = AppCoreIcons.messageSquare,
        )
        // Close reuses CancelClicked rather than a separate intent, so closing after a failure and
        // cancelling a live call reach the handler as the same event.
        AppButton(
            text = stringResource(Res.string.personal_call_close),
            onClick = { onIntent(PersonalCallIntent.CancelClicked) },
            modifier = Modifier
                .fillMaxWidth()
                .testTag("personal_call_cancel"),
            style = AppButtonStyle.Ghost,
        )
    }
}

/**
 * Maps state to the status string. The when has no else branch, so adding a PersonalCallFailure
 * value stops this from compiling until a branch is added here.
 */
private fun PersonalCallState.statusText(): StringResource = when (val reason = failure) {
    // With no failure the text follows isRinging. Example: isRinging=true gives the ringing text,
    // and isRinging=false gives the connecting text shown next to the spinner.
    null -> if (isRinging) {
        Res.string.personal_call_ringing
    } else {
        Res.string.personal_call_connecting
    }
    PersonalCallFailure.REFUSED -> Res.string.personal_call_refused
    PersonalCallFailure.BUSY -> Res.string.personal_call_busy
    PersonalCallFailure.NO_ANSWER -> Res.string.personal_call_no_answer
    // OFFLINE_NOTIFIED and OFFLINE get separate strings, so the screen tells the two offline
    // outcomes apart by text alone.
    PersonalCallFailure.OFFLINE_NOTIFIED -> Res.string.personal_call_offline_notified
    PersonalCallFailure.OFFLINE -> Res.string.personal_call_offline
    PersonalCallFailure.SELF -> Res.string.personal_call_self
}
