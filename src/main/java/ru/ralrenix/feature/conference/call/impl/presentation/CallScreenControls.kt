/*
 * Builds the call screen's bottom controls from a ConferenceCallState and turns each tap into a
 * ConferenceCallIntent passed to the caller's onIntent. ControlBar shows the live-call bar, in
 * order: mic, camera, audio route, more, and end call. FailureActions shows the retry and leave
 * buttons after a call fails or ends. Neither function changes state itself: each one reads flags,
 * picks icons and labels, and hands intents back, so the new state arrives through the next
 * recomposition.
 */
package ru.ralrenix.feature.conference.call.impl.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.EllipsisVertical
import ru.ralrenix.core.ui.resources.Mic
import ru.ralrenix.core.ui.resources.MicOff
import ru.ralrenix.core.ui.resources.Video
import ru.ralrenix.core.ui.resources.VideoOff
import ru.ralrenix.core.ui.widget.audio.audioControlIcon
import ru.ralrenix.core.ui.widget.button.AppButton
import ru.ralrenix.core.ui.widget.button.AppButtonStyle
import ru.ralrenix.core.ui.widget.call.AppCallControl
import ru.ralrenix.core.ui.widget.call.AppCallControls
import ru.ralrenix.core.ui.widget.call.AppEndCallButton
import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_a11y_audio_route
import ralrenix.feature.conference.call.impl.generated.resources.call_a11y_camera_off
import ralrenix.feature.conference.call.impl.generated.resources.call_a11y_camera_on
import ralrenix.feature.conference.call.impl.generated.resources.call_a11y_mic_off
import ralrenix.feature.conference.call.impl.generated.resources.call_a11y_mic_on
import ralrenix.feature.conference.call.impl.generated.resources.call_failure_retry
import ralrenix.feature.conference.call.impl.generated.resources.call_hangup
import ralrenix.feature.conference.call.impl.generated.resources.call_leave
import ralrenix.feature.conference.call.impl.generated.resources.call_more

/**
 * ControlBar uses these two gaps for its padding, and FailureActions uses the bottom inset below.
 */
private val PANEL_GAP = 16.dp
private val PANEL_BOTTOM = 20.dp
private val FAILURE_BOTTOM = 40.dp

/** Persistent in-call bottom control bar. */
@Composable
internal fun ControlBar(state: ConferenceCallState, onIntent: (ConferenceCallIntent) -> Unit) {
  // The gap above and the larger gap below separate the bar from the content over it and from the
  // screen edge.
  AppCallControls(
      modifier = Modifier.padding(top = PANEL_GAP, bottom = PANEL_BOTTOM),
  ) {
    // The label, the icon and the active flag all come from micLooksOn. Active is the inverse, so
    // the control is highlighted while the mic looks off.
    val micLabel = stringResource(if (state.micLooksOn) Res.string.call_a11y_mic_on else Res.string.call_a11y_mic_off)
    // remember keyed on onIntent keeps the same click lambda across recompositions, and builds a
    // new one only when the caller passes a different onIntent.
    AppCallControl(
        icon = if (state.micLooksOn) AppCoreIcons.Mic else AppCoreIcons.MicOff,
        contentDescription = micLabel,
        onClick = remember(onIntent) { { onIntent(ConferenceCallIntent.ToggleMic) } },
        modifier = Modifier.testTag("conference_call_mic"),
        active = !state.micLooksOn,
    )

    // This follows the same pattern as the mic: cameraLooksOn picks the icon and label, and the
    // control is highlighted while the camera looks off.
    val cameraLabel = stringResource(if (state.cameraLooksOn) Res.string.call_a11y_camera_on else Res.string.call_a11y_camera_off)
    AppCallControl(
        icon = if (state.cameraLooksOn) AppCoreIcons.Video else AppCoreIcons.VideoOff,
        contentDescription = cameraLabel,
        onClick = remember(onIntent) { { onIntent(ConferenceCallIntent.ToggleCamera) } },
        modifier = Modifier.testTag("conference_call_camera"),
        active = !state.cameraLooksOn,
    )

    // Finds the route whose id equals selectedAudioRouteId. If the list is empty or no id matches,
    // audioControlIcon receives null.
    val routeIcon =
        audioControlIcon(state.audioRoutes.firstOrNull { it.id == state.selectedAudioRouteId })
    val audioLabel = stringResource(Res.string.call_a11y_audio_route)
    // Here the highlight follows incomingAudioMuted rather than the chosen route, so one button
    // shows both the route and the muted state.
    AppCallControl(
        icon = routeIcon,
        contentDescription = audioLabel,
        onClick = remember(onIntent) { { onIntent(ConferenceCallIntent.OpenAudioRoutes) } },
        modifier = Modifier.testTag("conference_call_audio"),
        active = state.incomingAudioMuted,
    )

    val moreLabel = stringResource(Res.string.call_more)
    // dot marks the more button whenever hasMoreActions is true.
    AppCallControl(
        icon = AppCoreIcons.EllipsisVertical,
        contentDescription = moreLabel,
        onClick = remember(onIntent) { { onIntent(ConferenceCallIntent.OpenMore) } },
        modifier = Modifier.testTag("conference_call_more"),
        dot = state.hasMoreActions,
    )

    val hangupLabel = stringResource(Res.string.call_hangup)
    // The end-call button sends HangUp, the same intent as the leave button in FailureActions.
    AppEndCallButton(
        contentDescription = hangupLabel,
        onClick = remember(onIntent) { { onIntent(ConferenceCallIntent.HangUp) } },
        modifier = Modifier.testTag("conference_call_hangup"),
    )
  }
}

/** Failure/ended action block: retry (only when retryable) + leave. */
@Composable
internal fun FailureActions(retryable: Boolean, onIntent: (ConferenceCallIntent) -> Unit) {
  // The buttons fill the width and sit one above the other with an s3 gap, aligned to the start.
  Column(
      modifier =
          Modifier
              .fillMaxWidth()
              .padding(horizontal = AppSpace.s4)
              .padding(top = AppSpace.s4, bottom = FAILURE_BOTTOM),
      verticalArrangement = Arrangement.spacedBy(AppSpace.s3),
      horizontalAlignment = Alignment.Start,
  ) {
    // When retryable is false, only the leave button is shown.
    if (retryable) {
      AppButton(
          text = stringResource(Res.string.call_failure_retry),
          onClick = remember(onIntent) { { onIntent(ConferenceCallIntent.Retry) } },
          modifier = Modifier.fillMaxWidth().testTag("conference_call_retry"),
      )
    }
    // This button uses the conference_call_hangup test tag, the same tag as the end-call button in
    // ControlBar.
    AppButton(
        text = stringResource(Res.string.call_leave),
        onClick = remember(onIntent) { { onIntent(ConferenceCallIntent.HangUp) } },
        modifier = Modifier.fillMaxWidth().testTag("conference_call_hangup"),
        style = AppButtonStyle.Secondary,
    )
  }
}
