/*
 * Draws the incoming-call screen from IncomingCallState alone and reports every button press to
 * onIntent as an IncomingCallIntent. The caller block is pinned to the top of one full-screen Box
 * and the buttons to its bottom; state.isAnswering decides which set of buttons is shown. The
 * defaults, a fake state and a no-op callback, let the preview annotation render it without
 * arguments.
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
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.CallTheme
import ru.ralrenix.core.ui.foundation.theme.ThemedSystemBars
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.phone
import ru.ralrenix.core.ui.resources.video
import ru.ralrenix.core.ui.widget.button.AppButton
import ru.ralrenix.core.ui.widget.button.AppButtonStyle
import ru.ralrenix.core.ui.widget.call.AppCallAvatar

import ralrenix.feature.call.personal.impl.generated.resources.Res
import ralrenix.feature.call.personal.impl.generated.resources.incoming_call_answer
import ralrenix.feature.call.personal.impl.generated.resources.incoming_call_answer_video
import ralrenix.feature.call.personal.impl.generated.resources.incoming_call_connecting
import ralrenix.feature.call.personal.impl.generated.resources.incoming_call_decline
import ralrenix.feature.call.personal.impl.generated.resources.incoming_call_hangup
import ralrenix.feature.call.personal.impl.generated.resources.incoming_call_title

/**
 * Экран входящего звонка (тёмный `call`-режим): лицо и имя звонящего, до ответа — «Отклонить»,
 * «Принять» и «С камерой»; после ответа — «Соединение…» и «Завершить». Чистый.
 */
@AppPreview
@Composable
fun IncomingCallScreen(
    state: IncomingCallState = IncomingCallState.fake(),
    onIntent: (IncomingCallIntent) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Everything sits inside CallTheme, so AppTheme.callColors and any theme values
    // ThemedSystemBars reads come from the call theme.
    CallTheme {
        ThemedSystemBars()
        // The background is applied before systemBarsPadding, so the call colour fills the space
        // behind the status and navigation bars while the content is inset from them.
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(AppTheme.callColors.bg)
                .systemBarsPadding()
                .testTag(IncomingCallTestTags.SCREEN),
            contentAlignment = Alignment.TopStart,
        ) {
            // The top column uses the fixed AVATAR_TOP offset and is not centred, so the avatar
            // stays at the same height whichever set of buttons the bottom column shows.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = AppSpace.s4, top = AVATAR_TOP, end = AppSpace.s4),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The face pulses while the call rings and stops once it is being answered.
                AppCallAvatar(
                    name = state.callerName,
                    pulsing = !state.isAnswering,
                    contactId = state.callerId,
                    pictureHash = state.avatarHash,
                )
                Text(
                    text = stringResource(Res.string.incoming_call_title),
                    modifier = Modifier.padding(top = AppSpace.s8),
                    style = AppTheme.typography.bodyLg,
                    color = AppTheme.callColors.textSecondary,
                    textAlign = TextAlign.Center,
                )
                // The name uses the display style and is tagged NAME so UI tests can find it. It
                // has no maxLines, so a long name wraps onto more lines.
                Text(
                    text = state.callerName,
                    modifier = Modifier
                        .padding(top = AppSpace.s1Half)
                        .testTag(IncomingCallTestTags.NAME),
                    style = AppTheme.typography.display,
                    color = AppTheme.callColors.text,
                    textAlign = TextAlign.Center,
                )
            }

            // This column is aligned to the Box's BottomCenter and spaces its buttons s3 apart. It
            // sits s6 above the bottom system bar, because the Box has already applied the bar
            // insets.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(horizontal = AppSpace.s4)
                    .padding(bottom = AppSpace.s6),
                verticalArrangement = Arrangement.spacedBy(AppSpace.s3),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // While isAnswering is true the answer and decline buttons are not composed, so
                // the only intent this screen can send is HangUpClicked until the state changes
                // back.
                if (state.isAnswering) {
                    Text(
                        text = stringResource(Res.string.incoming_call_connecting),
                        style = AppTheme.typography.bodyLg,
                        color = AppTheme.callColors.textSecondary,
                        textAlign = TextAlign.Center,
                    )
                    AppButton(
                        text = stringResource(Res.string.incoming_call_hangup),
                        onClick = { onIntent(IncomingCallIntent.HangUpClicked) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag(IncomingCallTestTags.HANG_UP),
                        style = AppButtonStyle.Danger,
                    )
                } else {
                    // Answering with video has its own full-width row above the decline/answer
                    // pair and sends AnswerClicked with withCamera = true. The plain answer sends
                    // withCamera = false, so one intent type covers both.
                    AppButton(
                        text = stringResource(Res.string.incoming_call_answer_video),
                        onClick = { onIntent(IncomingCallIntent.AnswerClicked(withCamera = true)) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag(IncomingCallTestTags.ANSWER_VIDEO),
                        style = AppButtonStyle.Secondary,
                        icon = AppCoreIcons.video,
                    )
                    // Both buttons have weight 1, so each takes half of the width left after the
                    // s3 gap.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(AppSpace.s3),
                    ) {
                        AppButton(
                            text = stringResource(Res.string.incoming_call_decline),
                            onClick = { onIntent(IncomingCallIntent.DeclineClicked) },
                            modifier = Modifier
                                .weight(1f)
                                .testTag(IncomingCallTestTags.DECLINE),
                            style = AppButtonStyle.Danger,
                        )
                        // No style is passed, so this button uses AppButton's default style next
                        // to the Danger-styled decline button.
                        AppButton(
                            text = stringResource(Res.string.incoming_call_answer),
                            onClick = { onIntent(IncomingCallIntent.AnswerClicked(withCamera = false)) },
                            modifier = Modifier
                                .weight(1f)
                                .testTag(IncomingCallTestTags.ANSWER),
                            icon = AppCoreIcons.phone,
                        )
                    }
                }
            }
        }
    }
}
