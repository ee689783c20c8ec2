/*
 * Renders one row of a list: a weighted text column with a single-line title and an optional
 * subtitle, placed between optional leading content, a pill-shaped tag and trailing content.
 * AppListRow chooses its minimum height from whether a subtitle is given, and it becomes clickable
 * only when onClick is non-null. AppListRowIcon draws a decorative icon sized by the theme that
 * can be passed into those slots. The preview shows the plain one-line case.
 */
package ru.ralrenix.core.ui.widget.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

/** Вертикальный отступ внутри тега в строке списка. */
private val TAG_PADDING_Y: Dp = 2.dp

/** Минимальная высота строки без подзаголовка (одна строка). */
private val ONE_LINE_HEIGHT: Dp = 56.dp

/**
 * Children are laid out in the order leading, text column, tag, trailing, with ListRowTokens.gap
 * between neighbours; a null slot emits nothing and so adds no gap.
 */
@Composable
fun AppListRow(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    tag: String? = null,
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable RowScope.() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    titleStyle: TextStyle = AppTheme.typography.bodyLg,
    titleColor: Color = AppTheme.colors.textPrimary,
    subtitleModifier: Modifier = Modifier,
    subtitleColor: Color = AppTheme.colors.textSecondary,
) {
    val colors = AppTheme.colors
    // The same interaction source feeds both clickable and its indication, so the ripple follows
    // this row's presses; it is created even when the row is not clickable.
    val interactionSource = rememberReleasedOnWindowBlur()

    // The minimum height and click area are applied before the padding, so the ripple and touch
    // target cover the padded area and the padding lies inside the minimum height. For example, a
    // row with a subtitle is at least ListRowTokens.height tall, and a row without one is at least
    // 56.dp tall; taller content can still grow the row.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .defaultMinSize(
                    minHeight =
                        if (subtitle != null) ListRowTokens.height else ONE_LINE_HEIGHT,
                ).then(
                    if (onClick != null) {
                        Modifier.clickable(
                            interactionSource = interactionSource,
                            indication = LocalIndication.current,
                            onClick = onClick,
                        )
                    } else {
                        // Without onClick the row adds no click handling, so it shows no ripple
                        // and takes no clicks.
                        Modifier
                    },
                ).padding(horizontal = ListRowTokens.paddingX, vertical = AppSpace.s2),
        horizontalArrangement = Arrangement.spacedBy(ListRowTokens.gap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leading?.invoke()
        // weight(1f) gives the text column only the width left after the other children, so a long
        // title or subtitle is cut with an ellipsis rather than pushing the tag and trailing
        // content out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = titleColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = titleStyle,
            )
            // Only a null subtitle removes the second line; this is the same check that picks the
            // taller minimum height.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    modifier = subtitleModifier,
                    color = subtitleColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.bodyMd,
                )
            }
        }
        // The clip comes before the background, so the fill is drawn in the circle shape, and the
        // padding comes after it, so the text sits inside the filled pill.
        if (tag != null) {
            Text(
                text = tag,
                modifier =
                    Modifier
                        .clip(CircleShape)
                        .background(colors.bgSubtle)
                        .padding(horizontal = AppSpace.s2, vertical = TAG_PADDING_Y),
                color = colors.textSecondary,
                maxLines = 1,
                style = AppTheme.typography.labelSm,
            )
        }
        // The Row scope is passed as the receiver, so trailing content can use RowScope modifiers
        // such as weight or align.
        trailing?.invoke(this)
    }
}

@Composable
fun AppListRowIcon(
    icon: ImageVector,
    modifier: Modifier = Modifier,
    tint: Color = AppTheme.colors.iconSecondary,
) {
    // A null contentDescription marks the icon as decorative, so accessibility services skip it.
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = modifier.size(AppSize.iconLg),
        tint = tint,
    )
}

@AppPreview
@Composable
private fun AppListRowPreview() {
    AppPreview {
        AppListRow(title = "Title")
    }
}
