/*
 * Renders the conference call's modal sheets from one ConferenceCallState snapshot and turns every
 * action inside them into a ConferenceCallIntent passed to onIntent. Each sheet is composed only
 * while its visibility flag is set, or for the profile sheet while a profile is present. Opening
 * and closing are therefore driven purely by state: a close or dismiss callback emits the matching
 * Close intent, and the sheet leaves the composition once the state drops the flag. Nothing here
 * makes the sheets exclusive, so several can be composed together if several flags are true.
 */
package ru.ralrenix.feature.conference.call.impl.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.link
import ru.ralrenix.core.ui.resources.messageSquare
import ru.ralrenix.core.ui.resources.switchCamera
import ru.ralrenix.core.ui.widget.audio.AppAudioMuteOption
import ru.ralrenix.core.ui.widget.audio.AppAudioRouteSheet
import ru.ralrenix.core.ui.widget.audio.toAppAudioRouteItem
import ru.ralrenix.core.ui.widget.sheet.AppSheet
import ru.ralrenix.core.ui.widget.sheet.AppSheetRow
import ru.ralrenix.feature.conference.call.impl.presentation.widget.LayoutSheet
import ru.ralrenix.feature.conference.call.impl.presentation.widget.ParticipantProfileSheet
import ru.ralrenix.feature.conference.call.impl.presentation.widget.ParticipantsSheet
import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_incoming_audio_mute
import ralrenix.feature.conference.call.impl.generated.resources.call_incoming_audio_mute_hint
import ralrenix.feature.conference.call.impl.generated.resources.call_incoming_audio_mute_hint_personal
import ralrenix.feature.conference.call.impl.generated.resources.call_incoming_audio_mute_personal
import ralrenix.feature.conference.call.impl.generated.resources.call_incoming_audio_unmute
import ralrenix.feature.conference.call.impl.generated.resources.call_incoming_audio_unmute_personal
import ralrenix.feature.conference.call.impl.generated.resources.call_more
import ralrenix.feature.conference.call.impl.generated.resources.call_more_chat
import ralrenix.feature.conference.call.impl.generated.resources.call_more_flip
import ralrenix.feature.conference.call.impl.generated.resources.call_more_flip_hint
import ralrenix.feature.conference.call.impl.generated.resources.call_more_invite
import ralrenix.feature.conference.call.impl.generated.resources.call_more_invite_hint

@Composable
internal fun Sheets(
  state: ConferenceCallState,
  onIntent: (ConferenceCallIntent) -> Unit,
) {
  if (state.layoutSheetVisible) {
    LayoutSheet(
      selected = state.layout,
      onPick = { onIntent(ConferenceCallIntent.SelectLayout(it)) },
      onClose = { onIntent(ConferenceCallIntent.CloseLayouts) },
    )
  }

  // The rows below are each conditional, so this sheet can open with no rows at all when the
  // camera is off and canChat is false.
  if (state.moreSheetVisible) {
    // Row clicks hand their intent to the commit function supplied by AppSheet instead of calling
    // onIntent directly, so the sheet's own handling wraps each action.
    AppSheet(
      onDismissRequest = { onIntent(ConferenceCallIntent.CloseMore) },
      modifier = Modifier.testTag("conference_call_more_sheet"),
      title = stringResource(Res.string.call_more),
    ) { commit ->
      if (state.cameraEnabled) {
        // Switching cameras is offered only while the local camera is enabled.
        AppSheetRow(
          label = stringResource(Res.string.call_more_flip),
          hint = stringResource(Res.string.call_more_flip_hint),
          icon = AppCoreIcons.switchCamera,
          onClick = { commit { onIntent(ConferenceCallIntent.FlipCamera) } },
          modifier = Modifier.testTag("conference_call_more_flip"),
        )
      }
      if (state.canChat) {
        AppSheetRow(
          label = stringResource(Res.string.call_more_chat),
          icon = AppCoreIcons.messageSquare,
          onClick = { commit { onIntent(ConferenceCallIntent.OpenChat) } },
          modifier = Modifier.testTag("conference_call_chat"),
        )
      }
      // The invite row uses the same canChat condition as the chat row, and the participants
      // sheet's invite action below also depends on canChat.
      if (state.canChat) {
        AppSheetRow(
          label = stringResource(Res.string.call_more_invite),
          hint = stringResource(Res.string.call_more_invite_hint),
          icon = AppCoreIcons.link,
          onClick = { commit { onIntent(ConferenceCallIntent.OpenInvite) } },
          modifier = Modifier.testTag("conference_call_more_invite"),
        )
      }
    }
  }

  if (state.audioSheetVisible) {
    // Route models are mapped to widget items on every recomposition. The selected route id is
    // unwrapped to its raw value, and a null id leaves no route marked as selected.
    AppAudioRouteSheet(
      routes = state.audioRoutes.map { route -> route.toAppAudioRouteItem() },
      selectedId = state.selectedAudioRouteId?.value,
      onPick = { onIntent(ConferenceCallIntent.SelectAudioRoute(it)) },
      onClose = { onIntent(ConferenceCallIntent.CloseAudioRoutes) },
      modifier = Modifier.testTag("conference_call_audio_sheet"),
      muteOption = AppAudioMuteOption(
        label = stringResource(
          when {
            // Branch order matters: the oneToOne checks come before the plain muted check. With
            // oneToOne=true and muted=true the label is unmute_personal. With oneToOne=false and
            // muted=true it is unmute. With both false it is mute. Putting the second branch first
            // would give muted one-to-one calls the mute label.
            state.oneToOne && state.incomingAudioMuted -> Res.string.call_incoming_audio_unmute_personal
            state.oneToOne -> Res.string.call_incoming_audio_mute_personal
            state.incomingAudioMuted -> Res.string.call_incoming_audio_unmute
            else -> Res.string.call_incoming_audio_mute
          },
        ),
        muted = state.incomingAudioMuted,
        hint = stringResource(
          if (state.oneToOne) {
            // The hint depends only on oneToOne, not on whether incoming audio is muted.
            Res.string.call_incoming_audio_mute_hint_personal
          } else {
            Res.string.call_incoming_audio_mute_hint
          },
        ),
        testTag = "conference_call_audio_mute",
        onToggle = { onIntent(ConferenceCallIntent.ToggleIncomingAudio) },
      ),
    )
  }

  if (state.participantsSheetVisible) {
    // The tiles are already filtered by the query in state, while the total is the full
    // participant count, so the sheet receives both. onInvite becomes null through takeIf when
    // canChat is false, which removes the invite action.
    ParticipantsSheet(
      tiles = state.participantsMatchingQuery,
      total = state.participantsCount,
      query = state.participantsQuery,
      onQueryChanged = { onIntent(ConferenceCallIntent.ParticipantsQueryChanged(it)) },
      onParticipantClick = { onIntent(ConferenceCallIntent.OpenParticipantProfile(it)) },
      onClose = { onIntent(ConferenceCallIntent.CloseParticipants) },
      onInvite = { onIntent(ConferenceCallIntent.OpenInvite) }.takeIf { state.canChat },
    )
  }

  // This sheet is shown by a non-null profile rather than a flag. It stays composed until the
  // state's profile becomes null after CloseParticipantProfile.
  state.profile?.let { profile ->
    ParticipantProfileSheet(
      profile = profile,
      onClose = { onIntent(ConferenceCallIntent.CloseParticipantProfile) },
    )
  }

}
