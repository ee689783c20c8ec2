/*
 * Draws one call participant's tile. It is a rounded, themed box that shows either the
 * caller-supplied video content or a centred avatar, with a name pill pinned to the bottom-left
 * corner. AppVideoTile reads the call colors once and passes the overlay color down to NamePill.
 * NamePill adds an optional mic-off icon and a single-line, ellipsized name capped at a fixed
 * width.
 */
package ru.ralrenix.core.ui.widget.call

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.MicOff
import ru.ralrenix.core.ui.widget.avatar.AppAvatar
import ru.ralrenix.core.ui.widget.avatar.AppAvatarSize

/**
 * Caps the whole pill, padding included, so a long name gets an ellipsis instead of stretching
 * across the tile.
 */
private val NAME_MAX_WIDTH = 240.dp

// Плитка одного участника звонка. Без видео — центрированный аватар на `tile`,
// иначе переданный видеорендер. `speaking` обводит плитку цветом `tileBorderSpeaking`;
// внизу — компактный name-пилл (опциональная иконка выключенного микрофона + имя).
@Composable
fun AppVideoTile(
    name: String,
    modifier: Modifier = Modifier,
    speaking: Boolean = false,
    micOff: Boolean = false,
    avatarSize: AppAvatarSize = AppAvatarSize.Lg,
    contactId: Long? = null,
    pictureHash: String? = null,
    video: @Composable (BoxScope.() -> Unit)? = null,
) {
    val colors = AppTheme.callColors
    // The same shape is used for both clip and border, so the speaking outline follows the rounded
    // corners.
    val shape = RoundedCornerShape(VideoTileTokens.radius)
    // Clip comes before background so the fill is rounded. The border is applied last, so it draws
    // on top of the clipped fill.
    Box(
        modifier =
            modifier
                .clip(shape)
                .background(colors.tile)
                .then(
                    if (speaking) {
                        Modifier.border(VideoTileTokens.speakingBorder, colors.tileBorderSpeaking, shape)
                    } else {
                        // The empty Modifier adds nothing, so a tile that is not speaking differs
                        // only by the missing outline.
                        Modifier
                    },
                ),
    ) {
        when {
            // The video lambda runs inside a full-size inner Box, so its BoxScope receiver is that
            // box. When video is given, the avatar is not composed at all.
            video != null -> Box(Modifier.fillMaxSize()) { video() }
            else ->
                AppAvatar(
                    name = name,
                    modifier = Modifier.align(Alignment.Center),
                    size = avatarSize,
                    contactId = contactId,
                    avatarHash = pictureHash,
                )
        }
        // The pill is declared after the content, so it is layered above either the video or the
        // avatar.
        NamePill(
            name = name,
            micOff = micOff,
            ground = colors.overlayGradient,
            modifier = Modifier.align(Alignment.BottomStart).padding(AppSpace.s2),
        )
    }
}

@Composable
private fun NamePill(name: String, micOff: Boolean, ground: Color, modifier: Modifier) {
    // Padding after background puts the inset inside the colored pill. widthIn before clip bounds
    // the clipped area.
    Row(
        modifier =
            modifier
                .widthIn(max = NAME_MAX_WIDTH)
                .clip(CircleShape)
                .background(ground)
                .padding(horizontal = AppSpace.s2, vertical = AppSpace.sHalf),
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (micOff) {
            // A null contentDescription leaves the icon unlabeled for accessibility services, so
            // only the name text is read.
            Icon(
                imageVector = AppCoreIcons.MicOff,
                contentDescription = null,
                modifier = Modifier.size(AppSize.iconXs),
                tint = AppTheme.callColors.text,
            )
        }
        Text(
            text = name,
            style = AppTheme.typography.caption,
            color = AppTheme.callColors.text,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Shows an idle tile with an Xl avatar next to a speaking, muted tile, with both tiles in one Row.
 */
@AppPreview
@Composable
private fun AppVideoTilePreview() =
    AppPreview { Row { AppVideoTile(name = "Анна", avatarSize = AppAvatarSize.Xl); AppVideoTile(name = "Иван", speaking = true, micOff = true) } }
