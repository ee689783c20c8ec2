package ru.ralrenix.core.ui.widget.avatar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.color.AppColors

/**
 * Круглый аватар: фото контакта ([contactId], [avatarHash]), иначе [icon] (группы), иначе инициалы
 * [name] на цвете из палитры аватаров. [presence] — точка статуса в правом нижнем углу.
 * [containerColor] заменяет цвет круга.
 */
@Composable
fun AppAvatar(
    name: String,
    modifier: Modifier = Modifier,
    size: AppAvatarSize = AppAvatarSize.Md,
    presence: AppPresence? = null,
    icon: ImageVector? = null,
    contactId: Long? = null,
    avatarHash: String? = null,
    containerColor: Color? = null,
) {
    val colors = AppTheme.colors
    val picture = rememberAvatarPicture(contactId, avatarHash)
    Box(modifier.size(size.dp)) {
        Box(
            modifier = Modifier
                .matchParentSize()
                .clip(CircleShape)
                .background(containerColor ?: avatarColorFor(contactId?.toString() ?: name, colors)),
            contentAlignment = Alignment.Center,
        ) {
            when {
                picture != null -> Image(picture, null, Modifier.matchParentSize(), contentScale = ContentScale.Crop)
                icon != null -> Icon(icon, null, Modifier.size(size.dp * ICON_SHARE), tint = colors.textOnAccent)
                else -> Text(
                    text = initialsOf(name),
                    color = colors.textOnAccent,
                    maxLines = 1,
                    style = AppTheme.typography.labelMd.copy(
                        fontSize = with(LocalDensity.current) { (size.dp * TEXT_SHARE).toSp() },
                        lineHeight = with(LocalDensity.current) { (size.dp * TEXT_SHARE).toSp() },
                    ),
                )
            }
        }
        if (presence != null) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(size.dp * DOT_SHARE)
                    .border(DOT_RING, colors.bgSurface, CircleShape)
                    .padding(DOT_RING)
                    .clip(CircleShape)
                    .background(presenceColor(presence, colors)),
            )
        }
    }
}

/** Цвет аватара для [seed] (id контакта или имя): всегда один и тот же из [AppColors.avatar]. */
fun avatarColorFor(seed: String, colors: AppColors): Color =
    colors.avatar[Math.floorMod(seed.hashCode(), colors.avatar.size)]

private fun presenceColor(presence: AppPresence, colors: AppColors): Color = when (presence) {
    AppPresence.Online -> colors.statusOnline
    AppPresence.Away -> colors.statusAway
    AppPresence.Busy -> colors.statusBusy
    AppPresence.Offline -> colors.statusOffline
}

private const val ICON_SHARE = 0.5f
private const val TEXT_SHARE = 0.4f
private const val DOT_SHARE = 0.3f
private val DOT_RING = 2.dp
