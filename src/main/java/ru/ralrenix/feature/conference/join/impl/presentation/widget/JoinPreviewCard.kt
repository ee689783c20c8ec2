/*
 * Renders the join screen's preview card, choosing its content from the permission mode in
 * ConferenceJoinState: an explanation with a grant button, an explanation with a settings button,
 * or the camera feed or avatar once permissions are granted. Controls appear only for the granted
 * and camera-denied modes, and they sit over the content. The card holds no state of its own.
 * Every button and control only reports a ConferenceJoinIntent through onIntent, and whatever the
 * receiver does must come back as a new state for the card to change. Inside the card's Box, later
 * children draw over earlier ones, so the order is content, then gradient shade, then controls.
 */
package ru.ralrenix.feature.conference.join.impl.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.CallTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.mic
import ru.ralrenix.core.ui.resources.micOff
import ru.ralrenix.core.ui.resources.settings
import ru.ralrenix.core.ui.resources.switchCamera
import ru.ralrenix.core.ui.resources.video
import ru.ralrenix.core.ui.resources.videoOff
import ru.ralrenix.core.ui.widget.audio.audioControlIcon
import ru.ralrenix.core.ui.widget.avatar.AppAvatar
import ru.ralrenix.core.ui.widget.avatar.AppAvatarSize
import ru.ralrenix.core.ui.widget.button.AppButton
import ru.ralrenix.core.ui.widget.button.AppButtonSize
import ru.ralrenix.core.ui.widget.button.AppButtonStyle
import ru.ralrenix.core.ui.widget.call.AppCallControl
import ru.ralrenix.feature.conference.join.impl.presentation.ConferenceJoinIntent
import ru.ralrenix.feature.conference.join.impl.presentation.ConferenceJoinState
import ru.ralrenix.feature.conference.join.impl.presentation.JoinPermissionMode
import ru.ralrenix.media.video.camera.api.CameraSource
import ru.ralrenix.media.video.render.CameraPreview

import ralrenix.feature.conference.join.impl.generated.resources.Res
import ralrenix.feature.conference.join.impl.generated.resources.join_camera_back
import ralrenix.feature.conference.join.impl.generated.resources.join_camera_front
import ralrenix.feature.conference.join.impl.generated.resources.join_control_audio
import ralrenix.feature.conference.join.impl.generated.resources.join_control_camera
import ralrenix.feature.conference.join.impl.generated.resources.join_control_flip
import ralrenix.feature.conference.join.impl.generated.resources.join_control_mic
import ralrenix.feature.conference.join.impl.generated.resources.join_permission_blocked_both
import ralrenix.feature.conference.join.impl.generated.resources.join_permission_blocked_body
import ralrenix.feature.conference.join.impl.generated.resources.join_permission_blocked_camera
import ralrenix.feature.conference.join.impl.generated.resources.join_permission_blocked_camera_body
import ralrenix.feature.conference.join.impl.generated.resources.join_permission_body
import ralrenix.feature.conference.join.impl.generated.resources.join_permission_body_tail
import ralrenix.feature.conference.join.impl.generated.resources.join_permission_grant
import ralrenix.feature.conference.join.impl.generated.resources.join_permission_open_settings
import ralrenix.feature.conference.join.impl.generated.resources.join_permission_title
import ralrenix.feature.conference.join.impl.generated.resources.join_self_prefix

/**
 * Fixed card height: the card never grows or shrinks with its content, so every mode must fit
 * inside 364dp.
 */
private val CARD_HEIGHT = 364.dp
/**
 * Top offset for the avatar when the feed is off, keeping it clear of the controls row at the
 * bottom.
 */
private val AVATAR_TOP = 104.dp
private val CONTROLS_GAP = 20.dp
/**
 * Height of the gradient strip behind the controls. It covers only the bottom 120dp of the feed.
 */
private val CONTROLS_SHADE = 120.dp
/**
 * Bottom padding given to the camera-denied explanation so that its centred block is laid out
 * above the controls row.
 */
private val CONTROLS_ROOM = 88.dp

/**
 * The preview card: the camera feed (or the avatar when the feed is off) with the mic / camera /
 * flip / audio controls overlaid at the bottom, or a permission-explanation block in place of the
 * feed while permissions are pending or denied.
 */
@Composable
fun PreviewCard(
    state: ConferenceJoinState,
    onIntent: (ConferenceJoinIntent) -> Unit,
    camera: CameraSource?,
    modifier: Modifier = Modifier,
) {
    // All content is built inside CallTheme, so the AppTheme colour and typography lookups below
    // read whatever that theme provides.
    CallTheme {
        // True for GRANTED and CAMERA_DENIED, false for PROMPT and BLOCKED, so the two full-block
        // explanations never show controls.
        val showControls = state.permissionMode == JoinPermissionMode.GRANTED ||
                state.permissionMode == JoinPermissionMode.CAMERA_DENIED
        // The frame sits on the call `tile` colour, clipped to its own shape.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(CARD_HEIGHT)
                .clip(RoundedCornerShape(AppRadius.xxl))
                .background(AppTheme.callColors.tile),
            contentAlignment = Alignment.TopStart,
        ) {
            // Each branch fills the card's main layer. The shade and controls are added after the
            // when, outside any branch.
            when (state.permissionMode) {
                // PROMPT: the body text is two resource strings joined with no separator. The
                // grant button only emits RequestPermissions, and the card changes only when a new
                // permissionMode arrives in state.
                JoinPermissionMode.PROMPT -> Explanation(
                    icon = AppCoreIcons.video,
                    title = stringResource(Res.string.join_permission_title),
                    text = stringResource(Res.string.join_permission_body) +
                            stringResource(Res.string.join_permission_body_tail),
                    action = {
                        AppButton(
                            text = stringResource(Res.string.join_permission_grant),
                            onClick = { onIntent(ConferenceJoinIntent.RequestPermissions) },
                            modifier = Modifier.testTag("conference_join_grant"),
                            size = AppButtonSize.Md,
                        )
                    },
                )

                // BLOCKED (camera and mic both denied): the only action offered is opening app
                // settings, and no controls follow because showControls is false.
                JoinPermissionMode.BLOCKED -> Explanation(
                    icon = AppCoreIcons.videoOff,
                    title = stringResource(Res.string.join_permission_blocked_both),
                    text = stringResource(Res.string.join_permission_blocked_body),
                    action = { SettingsButton(onIntent) },
                )

                // Camera blocked but mic granted: a camera-off explanation, padded to leave room
                // for the controls below.
                JoinPermissionMode.CAMERA_DENIED -> Explanation(
                    icon = AppCoreIcons.videoOff,
                    title = stringResource(Res.string.join_permission_blocked_camera),
                    text = stringResource(Res.string.join_permission_blocked_camera_body),
                    modifier = Modifier.padding(bottom = CONTROLS_ROOM),
                    action = { SettingsButton(onIntent) },
                )

                // GRANTED: showFeed alone chooses between the feed and the avatar. The camera
                // argument is not checked here, and Feed handles a null camera.
                JoinPermissionMode.GRANTED -> if (state.showFeed) {
                    // The camera feed; the avatar stands in while the feed is off.
                    Feed(state.frontCamera, camera)
                } else {
                    // The avatar is pinned to the top centre and pushed down by AVATAR_TOP instead
                    // of being centred, so it stays above the controls overlaid at the bottom.
                    AppAvatar(
                        name = state.joinAsName,
                        size = AppAvatarSize.Xxl,
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .padding(top = AVATAR_TOP),
                    )
                }
            }

            // GRANTED already implies showControls, so this reduces to GRANTED && showFeed. The
            // avatar and camera-denied layouts sit on the plain tile colour with no shade.
            if (showControls && state.permissionMode == JoinPermissionMode.GRANTED && state.showFeed) {
                // Fades from transparent at the top to overlayGradient at the bottom. It is drawn
                // after the feed and before the controls, so it lies between them.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(CONTROLS_SHADE)
                        .background(
                            Brush.verticalGradient(
                                0f to Color.Transparent,
                                1f to AppTheme.callColors.overlayGradient,
                            ),
                        ),
                )
            }

            // Drawn last so the controls sit on top of the feed, shade or camera-denied
            // explanation, anchored to the bottom centre with s3 padding.
            if (showControls) {
                Controls(state, onIntent, Modifier.align(Alignment.BottomCenter).padding(bottom = AppSpace.s3))
            }
        }
    }
}

/** The live camera feed with a label naming the previewed camera. */
@Composable
private fun Feed(frontCamera: Boolean, camera: CameraSource?) {
    // Fills the card so both the preview and the label align against the card's own bounds.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // With a null camera no preview is drawn, but the label below still shows over the tile
        // colour.
        if (camera != null) {
            // Mirrored only for the front camera, so flipping to the back camera also turns
            // mirroring off.
            CameraPreview(camera = camera, modifier = Modifier.fillMaxSize(), mirror = frontCamera)
        }
        // Names the source currently being previewed — front or back, tracking the toggle.
        val label = stringResource(Res.string.join_self_prefix) +
                stringResource(if (frontCamera) Res.string.join_camera_front else Res.string.join_camera_back)
        // Modifier order shapes the pill. The first padding offsets it from the corner, clip and
        // background then make the rounded backdrop, and the inner padding spaces the text inside
        // it.
        Text(
            text = label,
            modifier = Modifier
                .padding(AppSpace.s3)
                .clip(CircleShape)
                .background(AppTheme.callColors.overlayGradient)
                .padding(horizontal = AppSpace.s2, vertical = AppSpace.sHalf)
                .testTag("conference_join_self_label"),
            style = AppTheme.typography.caption,
            color = AppTheme.callColors.text,
        )
    }
}

/** The permission-explanation block shown in place of the feed. */
@Composable
private fun Explanation(
    icon: ImageVector,
    title: String,
    text: String,
    modifier: Modifier = Modifier,
    action: @Composable () -> Unit,
) {
    // The caller's modifier comes before fillMaxSize, so its padding shrinks the area the column
    // centres in. With CONTROLS_ROOM of 88dp, the camera-denied block centres within a box 88dp
    // shorter, which moves it up by 44dp.
    Column(
        modifier = modifier.fillMaxSize().padding(horizontal = AppSpace.s6),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // No content description, so accessibility services skip the icon. The title and text that
        // follow carry the meaning as text.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(AppSize.iconXl),
            tint = AppTheme.callColors.textSecondary,
        )
        Text(
            text = title,
            modifier = Modifier.padding(top = AppSpace.s4),
            style = AppTheme.typography.titleMd,
            color = AppTheme.callColors.text,
            textAlign = TextAlign.Center,
        )
        Text(
            text = text,
            modifier = Modifier.padding(top = AppSpace.s3, bottom = AppSpace.s3),
            style = AppTheme.typography.bodyMd,
            color = AppTheme.callColors.textSecondary,
            textAlign = TextAlign.Center,
        )
        // The action slot comes last, under the body text's s3 bottom padding. Each caller passes
        // exactly one button.
        action()
    }
}

/** "Open app settings". Shared by the both-blocked and camera-blocked explanations. */
@Composable
private fun SettingsButton(onIntent: (ConferenceJoinIntent) -> Unit) {
    // A secondary-style button with the settings icon that only emits OpenAppSettings. The same
    // test tag is used for both explanations that show it.
    AppButton(
        text = stringResource(Res.string.join_permission_open_settings),
        onClick = { onIntent(ConferenceJoinIntent.OpenAppSettings) },
        style = AppButtonStyle.Secondary,
        size = AppButtonSize.Md,
        icon = AppCoreIcons.settings,
        modifier = Modifier.testTag("conference_join_settings"),
    )
}

/**
 * The picker controls. **Mic** — on ⇔ `micEnabled && micToggleAllowed`; the toggle is disabled
 * (dimmed) when the mic toggle is not allowed. **Camera** — lit while the feed shows; enabled
 * when the camera toggle is allowed.
 */
@Composable
private fun Controls(
    state: ConferenceJoinState,
    onIntent: (ConferenceJoinIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The mic reads as on only when it is both enabled and allowed. For example, micEnabled true
    // with micToggleAllowed false gives micOn false, so the control shows micOff and is disabled.
    val micOn = state.micEnabled && state.micToggleAllowed
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(CONTROLS_GAP),
        verticalAlignment = Alignment.Top,
    ) {
        // active is the inverse of micOn, so the control is marked active while the mic reads as
        // off.
        LabelledControl(
            tag = "conference_join_mic",
            icon = if (micOn) AppCoreIcons.mic else AppCoreIcons.micOff,
            label = stringResource(Res.string.join_control_mic),
            onClick = { onIntent(ConferenceJoinIntent.ToggleMic) },
            active = !micOn,
            enabled = state.micToggleAllowed,
        )
        // The camera state comes from showFeed, not from a separate camera flag. The control is
        // marked active while the feed is hidden, and whether it can be toggled depends only on
        // cameraToggleAllowed.
        LabelledControl(
            tag = "conference_join_camera",
            icon = if (state.showFeed) AppCoreIcons.video else AppCoreIcons.videoOff,
            label = stringResource(Res.string.join_control_camera),
            onClick = { onIntent(ConferenceJoinIntent.ToggleCamera) },
            active = !state.showFeed,
            enabled = state.cameraToggleAllowed,
        )
        // Flip is enabled only while the feed is showing.
        LabelledControl(
            tag = "conference_join_flip",
            icon = AppCoreIcons.switchCamera,
            label = stringResource(Res.string.join_control_flip),
            onClick = { onIntent(ConferenceJoinIntent.FlipCamera) },
            active = false,
            enabled = state.showFeed,
        )
        // Audio-output picker: its icon mirrors the selected route; disabled while permissions are
        // still at the prompt.
        LabelledControl(
            tag = "conference_join_audio",
            icon = audioControlIcon(state.selectedAudioRoute),
            label = stringResource(Res.string.join_control_audio),
            onClick = { onIntent(ConferenceJoinIntent.OpenAudioSheet) },
            active = false,
            enabled = state.permissionMode != JoinPermissionMode.PROMPT,
        )
    }
}

/** A picker control with its label beneath. */
@Composable
private fun LabelledControl(
    tag: String,
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    active: Boolean = false,
    enabled: Boolean = true,
) {
    // The control is stacked above its text label, s1 apart and centred horizontally.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(AppSpace.s1),
    ) {
        // The tag goes on the control itself, not on the column, so tests locate the clickable
        // element.
        AppCallControl(icon, label, onClick, enabled = enabled, active = active, modifier = Modifier.testTag(tag))
        val callColors = AppTheme.callColors
        // The label dims to textSecondary whenever the control is disabled, matching the control's
        // state. maxLines 1 keeps every column on a single text line.
        Text(
            text = label,
            style = AppTheme.typography.labelSm,
            color = if (enabled) callColors.text else callColors.textSecondary,
            maxLines = 1,
        )
    }
}
