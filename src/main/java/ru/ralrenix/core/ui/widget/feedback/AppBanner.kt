/*
 * Renders inline banner messages. AppBanner turns a banner kind into a pair of theme colors for
 * the background and the icon tint. It then hands everything to NoticeRow, which only lays out
 * what it is given. The kind also picks the default icon through defaultIcon unless the caller
 * passes its own. AppBanner never passes a trailing slot, so its banners always get the roomier
 * padding.
 */
package ru.ralrenix.core.ui.widget.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.circleAlert
import ru.ralrenix.core.ui.resources.info
import ru.ralrenix.core.ui.resources.wifiOff

// Banners / inline messages. Three kinds; offline tints bg-subtle.
@Composable
fun AppBanner(
    text: String,
    modifier: Modifier = Modifier,
    kind: AppBannerKind = AppBannerKind.Info,
    icon: ImageVector = kind.defaultIcon(),
    action: String? = null,
    onAction: (() -> Unit)? = null,
    textModifier: Modifier = Modifier,
) {
    val colors = AppTheme.colors
    // This `when` is an expression with no else branch, so it must cover every kind. Adding a kind
    // will not compile until a branch is added here and in defaultIcon.
    val (container, glyph) = when (kind) {
        AppBannerKind.Info -> colors.accentSubtle to colors.iconAccent
        AppBannerKind.Warning -> colors.warningSubtle to colors.textWarning
        AppBannerKind.Offline -> colors.bgSubtle to colors.iconSecondary
    }

    // The trailing slot is left null here. The row therefore pads s3 top and bottom and s4 at the
    // end.
    NoticeRow(
        container = container,
        icon = icon,
        glyph = glyph,
        text = text,
        textColor = colors.textPrimary,
        action = action,
        actionColor = colors.textAccent,
        onAction = onAction,
        modifier = modifier,
        textModifier = textModifier,
    )
}

// Shared banner row: bg (radius bannerRadius, min-height 48), icon (iconMd) + message
// + optional action + optional trailing slot. Pure presentation — callers differ only
// in which token/icon they feed it.
@Composable
fun NoticeRow(
    container: Color,
    icon: ImageVector,
    glyph: Color,
    text: String,
    textColor: Color,
    action: String?,
    actionColor: Color,
    onAction: (() -> Unit)?,
    modifier: Modifier = Modifier,
    trailing: (@Composable () -> Unit)? = null,
    textModifier: Modifier = Modifier,
) {
    // Modifier order matters here. The clip comes before the background so the fill follows the
    // rounded corners. The padding comes after the background so the colored area includes it.
    // defaultMinSize keeps the row at least 48 dp tall even for a one-line message.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = NOTICE_MIN_HEIGHT)
            .clip(RoundedCornerShape(BannerTokens.radius))
            .background(container)
            .padding(
                start = AppSpace.s4,
                // with trailing content the spacing is pulled in:
                // vertical padding s2Half, end s1.
                top = if (trailing != null) TRAILING_PADDING_Y else AppSpace.s3,
                end = if (trailing != null) AppSpace.s1 else AppSpace.s4,
                bottom = if (trailing != null) TRAILING_PADDING_Y else AppSpace.s3,
            ),
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has a null content description because the message text carries the meaning.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(AppSize.iconMd),
            tint = glyph,
        )
        // weight(1f) makes the message take all leftover width and wrap inside it, which pushes
        // the action and trailing content to the end. Any caller textModifier is applied before
        // the weight.
        Text(
            text = text,
            modifier = textModifier.weight(1f),
            color = textColor,
            style = AppTheme.typography.bodyMd,
        )
        // The action appears only when both the label and the callback are non-null. A label
        // without a callback is not drawn.
        if (action != null && onAction != null) {
            // clickable comes before the padding, so the touch area includes the extra s2 above
            // and below the label.
            Text(
                text = action,
                modifier = Modifier
                    .clickable(onClick = onAction)
                    .padding(vertical = AppSpace.s2),
                color = actionColor,
                maxLines = 1,
                style = AppTheme.typography.labelMd,
            )
        }
        // Trailing content comes last, after the action, in the s2-spaced row.
        trailing?.invoke()
    }
}

/**
 * This is evaluated as AppBanner's default icon argument, so it runs only when the caller omits
 * icon.
 */
private fun AppBannerKind.defaultIcon(): ImageVector =
    when (this) {
        AppBannerKind.Info -> AppCoreIcons.info
        AppBannerKind.Warning -> AppCoreIcons.circleAlert
        AppBannerKind.Offline -> AppCoreIcons.wifiOff
    }

// Min-height 48; trailing mode tightens vertical padding to s2Half.
private val NOTICE_MIN_HEIGHT = 48.dp
private val TRAILING_PADDING_Y = AppSpace.s2Half

/**
 * The preview shows an Info banner with an action label and a no-op callback, so the action text
 * is drawn.
 */
@AppPreview
@Composable
private fun AppBannerPreview() {
    AppPreview {
        AppBanner(
            text = "Ссылка скопирована",
            kind = AppBannerKind.Info,
            action = "Открыть",
            onAction = {},
        )
    }
}
