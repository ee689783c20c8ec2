/*
 * Draws one call participant tile in Compose. CallTile shows the video track if there is one,
 * otherwise an avatar. It then puts a name label on top and, for the participant's own video, a
 * camera-flip button. The CallTileSize value sets the avatar size, the label text (stripName or
 * displayName), the avatar's upward shift and whether the flip button appears. The flip handler
 * comes from LocalFlipCamera. TileLabel and FlipButton are private pieces placed inside CallTile's
 * Box.
 */
package ru.ralrenix.feature.conference.call.impl.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.MicOff
import ru.ralrenix.core.ui.resources.SwitchCamera
import ru.ralrenix.core.ui.widget.avatar.AppAvatar
import ru.ralrenix.core.ui.widget.avatar.AppAvatarSize
import ru.ralrenix.feature.conference.call.impl.presentation.CallTileUi
import ru.ralrenix.feature.conference.call.impl.presentation.displayName
import ru.ralrenix.feature.conference.call.impl.presentation.stripName
import ru.ralrenix.media.video.render.VideoRenderer
import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_a11y_flip_camera
import ralrenix.feature.conference.call.impl.generated.resources.call_a11y_muted

/**
 * One radius serves both the clip and the speaking border, so the border follows the same rounded
 * corners.
 */
private val VIDEO_TILE_RADIUS = 12.dp
private val SPEAKING_BORDER = 3.dp
/**
 * Applied as a negative y offset, which moves the strip avatar up by 16dp.
 */
private val STRIP_AVATAR_LIFT = 16.dp
private val FLIP_INSET = 2.dp
/**
 * FLIP_SIDE is the visible disc. The touch area can be larger because
 * minimumInteractiveComponentSize expands it.
 */
private val FLIP_SIDE = 32.dp
private val FLIP_ICON = 16.dp

/**
 * Одна плитка участника — один общий composable на все три масштаба сетки:
 * размер задаёт [size].
 *
 * Есть трек камеры ([CallTileUi.video]) → рисуется он; нет — аватарка, в полосе
 * приподнятая выше центра. Внизу — подпись с именем.
 *
 * Кнопка фронт/тыл — только на своей плитке с видео, при наличии обработчика
 * ([LocalFlipCamera] != null) и не в полосе.
 */
@Composable
fun CallTile(tile: CallTileUi, size: CallTileSize, modifier: Modifier = Modifier) {
    val shape = RoundedCornerShape(VIDEO_TILE_RADIUS)
    val call = AppTheme.callColors
    // clip comes before background, so the fill is rounded. When the tile is not speaking,
    // then(Modifier) adds nothing.
    Box(
        modifier = modifier
            .clip(shape)
            .background(call.tile)
            .then(
                if (tile.isSpeaking) Modifier.border(SPEAKING_BORDER, call.tileBorderSpeaking, shape) else Modifier,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Reading the value once into a local allows a smart cast and makes the later flip check
        // test the same value.
        val video = tile.video
        if (video != null) {
            // Свою камеру отображаем зеркально.
            VideoRenderer(source = video, modifier = Modifier.fillMaxSize(), mirror = tile.isSelf)
        } else {
            // STRIP gets a raised Lg avatar. STAGE and GRID keep it centred at Xxl or Xl.
            AppAvatar(
                name = tile.name,
                size = avatar(size),
                modifier = if (size == CallTileSize.STRIP) Modifier.offset(y = -STRIP_AVATAR_LIFT) else Modifier,
                contactId = tile.clientId,
                avatarHash = tile.avatarHash,
            )
        }
        // The strip uses the shorter stripName. The other sizes use displayName.
        val label = if (size == CallTileSize.STRIP) tile.stripName() else tile.displayName()
        TileLabel(tile, label, Modifier.align(Alignment.BottomStart))
        // A null handler means there is nothing to flip, so the button is hidden. Example: own
        // tile, video present, GRID size, handler set gives a button; the same tile at STRIP gives
        // none.
        val flip = LocalFlipCamera.current
        if (tile.isSelf && video != null && flip != null && size != CallTileSize.STRIP) {
            FlipButton(flip, Modifier.align(Alignment.TopEnd))
        }
    }
}

@Composable
private fun TileLabel(tile: CallTileUi, text: String, modifier: Modifier = Modifier) {
    val call = AppTheme.callColors
    // Order matters here. The outer padding keeps the pill off the tile edge, then clip and
    // gradient form the capsule, and the inner padding spaces the text inside it.
    Row(
        modifier = modifier
            .padding(AppSpace.s2)
            .clip(CircleShape)
            .background(call.overlayGradient)
            .padding(horizontal = AppSpace.s2, vertical = AppSpace.sHalf),
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The muted icon has a content description so screen readers announce the state, not just
        // show it.
        if (!tile.micOn) {
            Icon(
                AppCoreIcons.MicOff,
                stringResource(Res.string.call_a11y_muted),
                Modifier.size(AppSize.iconXs),
                call.text,
            )
        }
        // A single unwrapped line with an ellipsis keeps long names from pushing the label past
        // the tile width.
        Text(
            text,
            color = call.text,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = AppTheme.typography.caption,
        )
    }
}

/**
 * The when has no else branch, so adding a CallTileSize constant will not compile until this
 * mapping is extended.
 */
private fun avatar(size: CallTileSize): AppAvatarSize = when (size) {
    CallTileSize.STAGE -> AppAvatarSize.Xxl
    CallTileSize.GRID -> AppAvatarSize.Xl
    CallTileSize.STRIP -> AppAvatarSize.Lg
}

/**
 * Крошечная круглая кнопка фронт/тыл: тёмная подложка + [AppCoreIcons.SwitchCamera].
 */
@Composable
private fun FlipButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Padding comes before the minimum size, so the inset stays outside the touch target. clip
    // comes before clickable, so the ripple stays circular. The test tag marks the whole tappable
    // area.
    Box(
        modifier = modifier
            .padding(FLIP_INSET)
            .minimumInteractiveComponentSize()
            .clip(CircleShape)
            .clickable(
                role = Role.Button,
                onClick = onClick,
            ).testTag("conference_call_flip"),
        contentAlignment = Alignment.Center,
    ) {
        // The dark 32dp disc is drawn inside the larger touch target and centred in it.
        Box(
            modifier = Modifier
                .size(FLIP_SIDE)
                .background(AppTheme.callColors.noticeBg, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                AppCoreIcons.SwitchCamera,
                stringResource(Res.string.call_a11y_flip_camera),
                Modifier.size(FLIP_ICON),
                AppTheme.callColors.text,
            )
        }
    }
}
