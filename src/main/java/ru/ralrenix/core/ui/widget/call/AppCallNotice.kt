/*
 * Draws a rounded notice strip as one row: an optional leading spinner or icon, the message text,
 * and an optional tappable action label at the end. The kind picks the background and icon tint
 * from the theme. The spinner is on by default only for Progress. A preview shows both kinds
 * stacked.
 */
package ru.ralrenix.core.ui.widget.call

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

/**
 * Applied as a minimum height only, so longer text can wrap and make the strip taller than 40dp.
 */
private val NOTICE_HEIGHT: Dp = 40.dp
/**
 * Passed to the spinner in place of the indicator's default stroke width.
 */
private val SPINNER_STROKE: Dp = 2.dp

/**
 * Лента-уведомление: спиннер+текст / иконка+текст+действие. Минимальная высота 40dp.
 */
@Composable
fun AppCallNotice(
    text: String,
    modifier: Modifier = Modifier,
    kind: AppCallNoticeKind = AppCallNoticeKind.Progress,
    spinner: Boolean = kind == AppCallNoticeKind.Progress,
    icon: ImageVector? = null,
    action: String? = null,
    onAction: (() -> Unit)? = null,
) {
    val colors = AppTheme.colors
    val callColors = AppTheme.callColors
    // Both when blocks have no else, so every new kind needs a branch here and in the tint below.
    val bg = when (kind) {
        AppCallNoticeKind.Progress -> callColors.noticeBg
        AppCallNoticeKind.Warning -> colors.warningSubtle
    }
    // Only the icon uses this tint; the spinner and the message always use callColors.text, even
    // for Warning.
    val tint = when (kind) {
        AppCallNoticeKind.Progress -> callColors.text
        AppCallNoticeKind.Warning -> colors.textWarning
    }
    // The end padding drops to s1 when an action is given, because the action label brings its own
    // s3 horizontal padding.
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = NOTICE_HEIGHT)
            .clip(RoundedCornerShape(AppRadius.lg))
            .background(bg)
            .padding(start = AppSpace.s3, end = if (action != null) AppSpace.s1 else AppSpace.s3),
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The spinner takes precedence, so an icon passed together with spinner = true is not
        // shown; with neither, the row holds only text.
        if (spinner) {
            CircularProgressIndicator(
                modifier = Modifier.size(AppSize.iconSm),
                color = callColors.text,
                strokeWidth = SPINNER_STROKE,
            )
        } else if (icon != null) {
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(AppSize.iconSm), tint = tint)
        }
        // weight with fill = false lets the text wrap within the leftover width without
        // stretching, so the action sits right after the text.
        Text(
            text = text,
            modifier = Modifier.weight(1f, fill = false).padding(vertical = AppSpace.s2),
            style = AppTheme.typography.bodyMd,
            color = callColors.text,
        )
        // The label needs both action and onAction; a label without a handler is not drawn.
        if (action != null && onAction != null) {
            // The clip comes before clickable so the ripple is rounded, and padding after
            // clickable widens the touch area.
            Text(
                text = action,
                modifier = Modifier
                    .clip(RoundedCornerShape(AppRadius.md))
                    .clickable(onClick = onAction)
                    .padding(horizontal = AppSpace.s3, vertical = AppSpace.s2),
                maxLines = 1,
                style = AppTheme.typography.labelMd,
                color = colors.textAccent,
            )
        }
    }
}

@Composable
@AppPreview
private fun AppCallNoticePreview() =
    AppPreview {
        Column(verticalArrangement = Arrangement.spacedBy(AppSpace.s3)) {
            AppCallNotice(text = "Разрешите доступ к камере и микрофону", spinner = true)
            AppCallNotice(
                kind = AppCallNoticeKind.Warning,
                text = "Доступ к камере и микрофону запрещён",
                action = "Настройки",
                onAction = {},
            )
        }
    }
