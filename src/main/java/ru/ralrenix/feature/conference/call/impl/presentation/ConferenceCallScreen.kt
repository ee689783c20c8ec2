package ru.ralrenix.feature.conference.call.impl.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.LocalInPictureInPicture
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.CallTheme
import ru.ralrenix.core.ui.foundation.theme.ThemedSystemBars
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.widget.call.AppCallNotice
import ru.ralrenix.core.ui.widget.call.AppCallNoticeKind
import ru.ralrenix.feature.conference.call.impl.presentation.widget.BlockedDeviceNotice
import ru.ralrenix.feature.conference.call.impl.presentation.widget.CALL_STRIP_HEIGHT
import ru.ralrenix.feature.conference.call.impl.presentation.widget.CompactCallWindow
import ru.ralrenix.feature.conference.call.impl.presentation.widget.LocalFlipCamera
import ru.ralrenix.feature.conference.call.impl.presentation.widget.PublishFailureNotice

import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_reconnecting

@Composable
public fun ConferenceCallScreen(
    state: ConferenceCallState = ConferenceCallState.fake(),
    onIntent: (ConferenceCallIntent) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    CallTheme {
        ThemedSystemBars()
        // The flip action is provided only while the camera is on; otherwise consumers read null,
        // so they can tell that flipping is unavailable.
        CompositionLocalProvider(
            LocalFlipCamera provides
                if (state.cameraEnabled) ({ onIntent(ConferenceCallIntent.FlipCamera) }) else null,
        ) {
            // Both branches carry the same test tag, so tests find the screen whether or not it is
            // in picture-in-picture.
            if (LocalInPictureInPicture.current) {
                CompactCallWindow(state, modifier.testTag("conference_call_screen"))
            } else {
                CallScreenContent(state, onIntent, modifier)
            }
        }
    }
}

/**
 * The full-screen call layout: a header, the stage (one-to-one or grouped), the call notices,
 * and either the control bar or the failure actions, with the sheets drawn on top.
 */
@Composable
private fun CallScreenContent(
    state: ConferenceCallState,
    onIntent: (ConferenceCallIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.callColors.bg)
            .testTag("conference_call_screen"),
        contentAlignment = Alignment.TopStart,
    ) {
        // The one-to-one layout is only used while the call has not failed.
        val oneToOne = state.oneToOne && state.failure == null
        // Zero means the alone card has not been measured yet. The value is kept across
        // recompositions and is only read while the state is alone and not one-to-one.
        var aloneCardPx by remember { mutableIntStateOf(0) }
        // These are drawn before the column, so they sit behind it and outside its system-bar
        // padding.
        if (oneToOne) {
            // The backdrop spans behind the system bars; the scrim keeps the header legible over it.
            OneToOneBackdrop(state)
            TopScrim()
        }
        Column(Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding()) {
            Header(state, onIntent)
            Box(
                Modifier
                    .weight(1f)
                    .padding(start = AppSpace.s2, top = AppSpace.s1, end = AppSpace.s2),
            ) {
                if (oneToOne) {
                    OneToOneStage(state, Modifier.fillMaxSize())
                } else {
                    // The stage reports the alone card's height in pixels for the notice offset
                    // below.
                    Stage(state, onIntent, Modifier.fillMaxSize()) { aloneCardPx = it }
                }
                // Notices sit above the alone card once it has been measured, otherwise above
                // the strip, or at a small fixed distance when there is no strip.
                val noticeBottom =
                    if (state.alone && !oneToOne && aloneCardPx > 0) {
                        // Converts the reported pixel height with the current density. For
                        // example, 300 px at density 2.0 gives 150.dp, plus 28.dp of clearance,
                        // for 178.dp.
                        with(LocalDensity.current) { aloneCardPx.toDp() } + ALONE_CARD_CLEARANCE
                    } else if (state.hasStrip) {
                        STRIP_CLEARANCE
                    } else {
                        NOTICE_ABOVE_STRIP
                    }
                // The notices are placed exactly once: either overlaid at the bottom of the stage
                // here, or below the stage in the column.
                if (!state.noticeBelowStage) {
                    CallNotices(
                        state,
                        onIntent,
                        Modifier.align(Alignment.BottomStart)
                            .fillMaxWidth()
                            .padding(start = AppSpace.s2, end = AppSpace.s2, bottom = noticeBottom),
                    )
                }
            }
            if (state.noticeBelowStage) {
                CallNotices(
                    state,
                    onIntent,
                    Modifier.fillMaxWidth()
                        .padding(start = AppSpace.s2, top = AppSpace.s2, end = AppSpace.s2),
                )
            }
            // The control bar shows only when failure is null, so this relies on FailureActions
            // returning a non-null value such as Unit.
            state.failure?.let { FailureActions(it.isRetryable, onIntent) }
                ?: ControlBar(state, onIntent)
        }
        // This is drawn last in the outer box, so the sheets cover the whole screen, including the
        // system-bar areas.
        Sheets(state, onIntent)
    }
}

/**
 * Shows at most one call notice, in priority order: reconnecting, then a blocked device,
 * then a publish failure.
 */
@Composable
private fun CallNotices(
    state: ConferenceCallState,
    onIntent: (ConferenceCallIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The branch order sets the priority, so while reconnecting, a blocked or failed device notice
    // is hidden.
    when {
        state.reconnecting ->
            AppCallNotice(
                text = stringResource(Res.string.call_reconnecting),
                modifier = modifier,
                kind = AppCallNoticeKind.Warning,
            )
        state.blockedDevice != null ->
            BlockedDeviceNotice(
                kind = state.blockedDevice,
                needsSettings = state.blockedNeedsSettings,
                onAllow = { onIntent(ConferenceCallIntent.AllowBlockedDevice) },
                modifier = modifier,
            )
        state.failedDevice != null ->
            PublishFailureNotice(
                kind = state.failedDevice,
                onDismiss = { onIntent(ConferenceCallIntent.DismissPublishFailure) },
                modifier = modifier,
            )
    }
}

// Height of the call header; the top scrim is solid through it.
private val HEADER_HEIGHT = 64.dp

// Length of the scrim's fade below the header.
private val SCRIM_TAIL = 32.dp

// Gap between the notices and the top of the alone card.
private val ALONE_CARD_CLEARANCE = 28.dp

// Notice clearance above the call strip: the strip height plus two AppSpace.s2 gaps.
private val STRIP_CLEARANCE = CALL_STRIP_HEIGHT + AppSpace.s2 + AppSpace.s2

// Notice clearance when there is no strip.
private val NOTICE_ABOVE_STRIP = 12.dp

/**
 * A scrim over the top of the one-to-one backdrop: solid through the status bar and the header
 * band, then fading to transparent over [SCRIM_TAIL].
 */
@Composable
private fun TopScrim() {
    // The scrim is drawn outside the padded column, so its height must include the status bar
    // itself.
    val statusBars = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val gradient = AppTheme.callColors.overlayGradient
    // Fraction of the scrim height that stays solid (status bar + header).
    val solidFraction = (statusBars + HEADER_HEIGHT) / (statusBars + HEADER_HEIGHT + SCRIM_TAIL)
    // For example, with a 24.dp status bar the box is 120.dp tall and stays solid through 88/120 ≈
    // 0.73 of it.
    Box(
        Modifier.fillMaxWidth()
            .height(statusBars + HEADER_HEIGHT + SCRIM_TAIL)
            .background(
                Brush.verticalGradient(
                    0f to gradient,
                    solidFraction to gradient,
                    1f to Color.Transparent,
                ),
            ),
    )
}

@AppPreview
@Composable
private fun ConferenceCallScreenPreview() {
    ConferenceCallScreen(ConferenceCallState.fake())
}
