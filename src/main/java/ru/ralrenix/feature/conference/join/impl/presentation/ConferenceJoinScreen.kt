package ru.ralrenix.feature.conference.join.impl.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.ThemedSystemBars
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.lock
import ru.ralrenix.core.ui.widget.audio.AppAudioRouteSheet
import ru.ralrenix.core.ui.widget.audio.toAppAudioRouteItem
import ru.ralrenix.core.ui.widget.bar.AppTopBar
import ru.ralrenix.feature.conference.join.impl.presentation.widget.JoinBlock
import ru.ralrenix.feature.conference.join.impl.presentation.widget.PreviewCard
import ru.ralrenix.feature.conference.join.impl.presentation.widget.RoomPresence
import ru.ralrenix.media.video.camera.api.CameraSource
import ralrenix.feature.conference.join.impl.generated.resources.Res
import ralrenix.feature.conference.join.impl.generated.resources.join_back
import ralrenix.feature.conference.join.impl.generated.resources.join_secure_room

// Gap between the preview card and the room presence block.
private val PRESENCE_GAP = 26.dp

/**
 * Pre-join screen of a conference: top bar with Back and the meeting name, a scrolling
 * preview area, the join block below it and, when requested, the audio-route sheet.
 *
 * The view is a pure function of [state]; user input surfaces as [onIntent].
 *
 * @param state    Current screen data.
 * @param onIntent Single notification channel back to the presenter.
 * @param camera   Preview source, may be null.
 * @param modifier Outer container modifier.
 */
@Composable
fun ConferenceJoinScreen(
    state: ConferenceJoinState = ConferenceJoinState.fake(),
    onIntent: (ConferenceJoinIntent) -> Unit = {},
    camera: CameraSource? = null,
    modifier: Modifier = Modifier,
) {
    ThemedSystemBars()

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.bgCanvas)
            .testTag("conference_join_screen"),
    ) {
        // Insets are applied here, not on the Box, so the canvas background still fills behind the
        // status and navigation bars.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding(),
        ) {
            AppTopBar(
                title = state.meetingName,
                subtitle = stringResource(Res.string.join_secure_room),
                onBack = { onIntent(ConferenceJoinIntent.BackClicked) },
                backDescription = stringResource(Res.string.join_back),
                backModifier = Modifier.testTag("conference_join_back"),
                subtitleIcon = AppCoreIcons.lock,
            )

            // The weight gives this column only the height left after the top bar and the join
            // block, so the join block stays on screen. Weight comes before verticalScroll so the
            // scroll viewport is bounded, and the paddings after it apply inside the scrolled
            // content.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = AppSpace.s4)
                    .padding(top = AppSpace.s1),
            ) {
                // Camera preview card.
                PreviewCard(state, onIntent, camera)

                // Room presence, spaced below the preview card.
                RoomPresence(state.roomParticipants, Modifier.padding(top = PRESENCE_GAP))

                // The padding gives this Spacer a height of s4, so the end of the scrolled content
                // does not sit flush against the join block.
                Spacer(Modifier.padding(bottom = AppSpace.s4))
            }

            // Join controls, kept below the scrolling content.
            JoinBlock(state, onIntent, Modifier.padding(horizontal = AppSpace.s4))
        }

        // Audio route picker, built only while the sheet is visible; a tap reports the
        // route id back to the presenter.
        if (state.audioSheetVisible) {
            // The routes are mapped again on every recomposition while the sheet is shown.
            val routeItems = state.audioRoutes.map { it.toAppAudioRouteItem() }
            // The sheet comes after the Column in the Box, so it is drawn over the whole screen
            // content.
            AppAudioRouteSheet(
                routes = routeItems,
                selectedId = state.selectedAudioRouteId?.value,
                onPick = { onIntent(ConferenceJoinIntent.SelectAudioRoute(it)) },
                onClose = { onIntent(ConferenceJoinIntent.CloseAudioSheet) },
            )
        }
    }
}

@AppPreview
@Composable
private fun ConferenceJoinScreenPreview() {
    // Renders the fake state with a null camera, so the preview needs no real camera source.
    AppPreview(ComposableSingletons.ConferenceJoinScreenKt.getJoinScreenLambda())
}
