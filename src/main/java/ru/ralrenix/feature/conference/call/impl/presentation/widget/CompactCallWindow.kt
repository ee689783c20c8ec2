/*
 * Draws the compact call window from a single ConferenceCallState as layers stacked in one Box.
 * The bottom layer is full-bleed video or, without video, a centred avatar with the elapsed time.
 * A caption row with an optional mic-off badge sits at the bottom-start corner, and a scrim with a
 * spinner covers the whole window while connecting. An active share takes precedence over the face
 * for the video, scaling, mirroring and caption. Box draws later children over earlier ones, so
 * the status overlay must stay last to hide the caption beneath it.
 */
package ru.ralrenix.feature.conference.call.impl.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.micOff
import ru.ralrenix.core.ui.widget.avatar.AppAvatarSize
import ru.ralrenix.core.ui.widget.call.AppCallAvatar
import ru.ralrenix.feature.conference.call.impl.presentation.ConferenceCallState
import ru.ralrenix.feature.conference.call.impl.presentation.compactFace
import ru.ralrenix.media.video.render.VideoRenderer
import ru.ralrenix.media.video.render.VideoScaleType

import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_connecting
import ralrenix.feature.conference.call.impl.generated.resources.call_pip_reconnecting
import ralrenix.feature.conference.call.impl.generated.resources.call_pip_screen

/**
 * The small compact call window. It carries the call at a glance: name + elapsed time, a mic-off
 * badge, connection status, and — while someone is presenting — the shared screen.
 *
 * A function of [ConferenceCallState]: the face comes from [compactFace], the shared screen from
 * [ConferenceCallState.share].
 */
@Composable
fun CompactCallWindow(state: ConferenceCallState, modifier: Modifier = Modifier) {
    // The call palette is read once and feeds the background, speaking border, caption text and
    // mic badge.
    val call = AppTheme.callColors
    // While sharing, the window shows the shared screen and the speaking ring is suspended.
    val share = state.share
    // This may be null; with no share and no face, only the background and possibly the status
    // overlay are drawn.
    val face = state.compactFace()
    // The border appears only for a remote speaker with no share. A speaking remote face during a
    // share gets no border, and neither does the user's own speaking face.
    val glowing = share == null && face != null && face.isSpeaking && !face.isSelf

    // The border modifier comes after the background, so the FRAME-wide ring is drawn on top of
    // it.
    Box(
        modifier =
            modifier
                .fillMaxSize()
                .background(call.bg)
                .then(if (glowing) Modifier.border(FRAME, call.tileBorderSpeaking) else Modifier)
                .testTag("conference_call_pip"),
        contentAlignment = Alignment.TopStart,
    ) {
        // The share's source is used first and face video only as a fallback, so a presenter's
        // screen replaces the speaker's camera.
        val video = share?.source ?: face?.video
        if (video != null) {
            // Only the user's own camera is mirrored, and only when nothing is shared. FIT keeps
            // the whole shared screen visible inside the window, while CROP fills the window with
            // a face.
            VideoRenderer(
                source = video,
                modifier = Modifier.fillMaxSize(),
                mirror = share == null && face?.isSelf == true,
                scaleType = if (share != null) VideoScaleType.FIT else VideoScaleType.CROP,
            )
        } else if (face != null) {
            // No video: the avatar stands in, centred in the window.
            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.spacedBy(AppSpace.s2),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Unlike the window border, the avatar's speaking state follows face.isSpeaking
                // even for the user's own face.
                AppCallAvatar(
                    name = face.name,
                    size = AppAvatarSize.Lg,
                    speaking = face.isSpeaking,
                    contactId = face.clientId,
                    pictureHash = face.avatarHash,
                )
                // The elapsed time appears only in this avatar fallback, so it is not shown while
                // video is rendering.
                Text(
                    text = state.elapsedText,
                    color = call.textSecondary,
                    style = AppTheme.typography.caption,
                )
            }
        }

        // While sharing, the caption names the presenter; otherwise the face's name.
        val caption = if (share != null) stringResource(Res.string.call_pip_screen, share.presenterName) else face?.name

        // The caption is null only when there is no share and no face. In that case the whole row
        // is skipped, including the mic-off badge, even if the mic is off.
        if (caption != null) {
            // This row is declared after the video, so it draws over it, anchored to the
            // bottom-start corner with s1 padding.
            Row(
                modifier = Modifier.align(Alignment.BottomStart).padding(AppSpace.s1),
                horizontalArrangement = Arrangement.spacedBy(AppSpace.s1),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f, fill = false) lets a long caption shrink and ellipsize so the badge
                // keeps its room, without stretching a short caption. The scrim background keeps
                // the text readable over video.
                Text(
                    text = caption,
                    modifier =
                        Modifier
                            .weight(1f, fill = false)
                            .background(AppTheme.colors.bgScrim, RoundedCornerShape(AppRadius.xs))
                            .padding(horizontal = AppSpace.s1, vertical = AppSpace.sHalf),
                    color = call.text,
                    style = AppTheme.typography.labelSm,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Mic-off badge.
                if (!state.micEnabled) {
                    // The badge is a MIC_SIDE circle holding an iconXs glyph, and its test tag
                    // marks the mic-off state.
                    Box(
                        modifier =
                            Modifier.size(MIC_SIDE)
                                .background(call.controlBgActive, CircleShape)
                                .testTag("conference_call_pip_mic_off"),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(AppCoreIcons.micOff, null, Modifier.size(AppSize.iconXs), tint = call.controlIconActive)
                    }
                }
            }
        }

        // Connection status covers the whole surface.
        if (state.connecting || state.reconnecting) {
            // This scrim fills the window and is drawn last, so it covers the video, avatar and
            // caption.
            Column(
                modifier = Modifier.fillMaxSize().background(AppTheme.colors.bgScrim),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(AppSpace.s2, Alignment.CenterVertically),
            ) {
                // The spinner is indeterminate, with an iconMd size and a fixed 2.dp stroke.
                CircularProgressIndicator(
                    modifier = Modifier.size(AppSize.iconMd),
                    color = call.text,
                    strokeWidth = 2.dp,
                )
                // If connecting and reconnecting are both true, the reconnecting text is shown.
                Text(
                    text =
                        stringResource(
                            if (state.reconnecting) Res.string.call_pip_reconnecting else Res.string.call_connecting,
                        ),
                    color = call.text,
                    style = AppTheme.typography.labelSm,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * FRAME is the width of the speaking border applied when glowing is true.
 */
@Suppress("MagicNumber")
private val FRAME: Dp = 2.dp

/** Size of the mic-off badge beside the caption. */
@Suppress("MagicNumber")
private val MIC_SIDE: Dp = 20.dp
