/*
 * Draws small pill-shaped Compose badges. The text badge picks its container and content colors
 * from the theme according to AppBadgeStyle. The count overload turns an integer into a label and
 * passes it to the text badge, so both share the same shape, padding and minimum size. AppBadgeDot
 * draws a separate ringed accent dot. The preview shows every variant in one row.
 */
package ru.ralrenix.core.ui.widget.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

/** Бейдж с текстом. */
@Composable
fun AppBadge(
    text: String,
    modifier: Modifier = Modifier,
    style: AppBadgeStyle = AppBadgeStyle.Accent,
) {
    val colors = AppTheme.colors
    // The pair is destructured so that the content color serves both the label and the
    // DangerSubtle dot.
    val (container, content) = when (style) {
        AppBadgeStyle.Accent -> colors.accentDefault to colors.textOnAccent
        AppBadgeStyle.Neutral -> colors.bgSubtle to colors.textSecondary
        AppBadgeStyle.Danger -> colors.dangerDefault to colors.textOnDanger
        AppBadgeStyle.DangerSubtle -> colors.dangerSubtle to colors.textDanger
    }
    // defaultMinSize comes before clip, so a one-character label still gets a full 20dp circle.
    // Longer text widens the badge into a capsule, because CircleShape fully rounds the shorter
    // side. Background comes before padding, so the container color also fills the horizontal
    // padding.
    Row(
        modifier = modifier
            .defaultMinSize(minWidth = BADGE_SIDE, minHeight = BADGE_SIDE)
            .clip(CircleShape)
            .background(container)
            .padding(horizontal = AppSpace.s1Half),
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s1, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Точка-индикатор рисуется только у DangerSubtle (мягкий фон + точка цвета текста).
        if (style == AppBadgeStyle.DangerSubtle) {
            // When this dot is present, spacedBy places an s1 gap between it and the text.
            Box(
                modifier = Modifier
                    .size(DOT_SIZE)
                    .clip(CircleShape)
                    .background(content),
            )
        }
        Text(
            text = text,
            color = content,
            maxLines = 1,
            style = AppTheme.typography.labelSm,
        )
    }
}

private const val MAX_SHOWN = 99

/** Бейдж-счётчик: скрывается при [count] <= 0, > [MAX_SHOWN] схлопывается в «99+». */
@Composable
fun AppBadge(
    count: Int,
    modifier: Modifier = Modifier,
    style: AppBadgeStyle = AppBadgeStyle.Accent,
) {
    // Zero or a negative count emits nothing, so the badge takes no layout space.
    if (count <= 0) return
    // For example, 120 becomes "99+", while 99 stays "99".
    val text = if (count > MAX_SHOWN) "99+" else count.toString()
    AppBadge(text = text, modifier = modifier, style = style)
}

private val BADGE_SIDE = 20.dp
private val DOT_SIZE = 6.dp
/**
 * Outer diameter of AppBadgeDot, which is the only user of this value.
 */
private val DOT_SIZE_NUMERIC_COUNT = 12.dp
private val DOT_RING_WIDTH = 2.dp

/**
 * Бейдж-точка акцентного цвета, окружённая кольцом цвета [ringColor].
 *
 * [ringColor] по умолчанию — [AppColors.bgSurface].
 */
@Composable
fun AppBadgeDot(modifier: Modifier = Modifier, ringColor: Color = AppTheme.colors.bgSurface) {
    // Modifier order builds the ring. A 12dp circle is filled with ringColor, then 2dp of padding
    // leaves an 8dp area, which is clipped again and filled with the accent color. The result is a
    // ring 2dp wide.
    Box(
        modifier = modifier
            .size(DOT_SIZE_NUMERIC_COUNT)
            .clip(CircleShape)
            .background(ringColor)
            .padding(DOT_RING_WIDTH)
            .clip(CircleShape)
            .background(AppTheme.colors.accentDefault),
    )
}

@AppPreview
@Composable
private fun AppBadgePreview() = AppPreview {
    Row(
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppBadge(count = 3)
        // Exercises the collapse to "99+".
        AppBadge(count = 120, style = AppBadgeStyle.Danger)
        AppBadge("Premium")
        AppBadge("off", style = AppBadgeStyle.Neutral)
        AppBadge("Ошибка", style = AppBadgeStyle.DangerSubtle)
        AppBadgeDot()
    }
}
